/*
 * Prepares Android inputs for a plain JVM build in three steps, all run in order by main. The
 * first step fills two lists: the AAR resource directories and the distinct library package names.
 * The second step turns those lists into -S and --extra-packages arguments for a single aapt
 * process. The config file is written only when aapt exits with code zero, because any other code
 * throws first. unpackAar and its helper unzipJar do all archive extraction, while hasFiles and
 * manifestPackage only inspect what was extracted.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, JDK single-file launch) before javac:
 *  1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}:
 *     classes.jar and libs/*.jar go into target/classes (main) or target/test-classes (test),
 *     res/ and AndroidManifest.xml to target/aar/NAME/;
 *  2. runs aapt once over the app's res plus every AAR's res: R.java for the app package and
 *     for every AAR package (--extra-packages), and the binary resource apk Robolectric loads;
 *  3. writes com/android/tools/test_config.properties into target/test-classes.
 * Usage: java tools/AndroidPrep.java BASEDIR BUILD_DIR APP_PACKAGE AAPT FRAMEWORK_RES_APK
 */
public class AndroidPrep {
    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[0]).toAbsolutePath(), build = Paths.get(a[1]).toAbsolutePath();
        String appPackage = a[2], aapt = a[3], frameworkRes = a[4];
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        Path aarDir = build.resolve("aar"), rDir = build.resolve("generated-sources/r");
        Path resApk = build.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");

        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            Path from = build.resolve("aar-files").resolve(scope);
            if (!Files.isDirectory(from)) continue;
            List<Path> aars;
            try (Stream<Path> s = Files.list(from)) {
                // Sorting makes the unpack order, and so the -S order, independent of how the
                // directory is listed. Because copies use REPLACE_EXISTING, a class present in two
                // AARs ends up as the copy from the later name.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                // Only a trailing .aar is stripped, so foo-1.0.aar becomes foo-1.0. A main AAR and
                // a test AAR with the same name share one folder under aar.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = aarDir.resolve(name);
                unpackAar(aar, out, scope.equals("main") ? classes : testClasses);
                if (scope.equals("test")) continue;           // test AARs: classes only
                Path res = out.resolve("res");
                // A res tree that holds only empty directories is skipped, so aapt gets no -S for
                // it.
                if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                // A missing manifest or one without a package attribute adds nothing. Duplicates
                // and the app package are dropped, since aapt already generates R for the -M
                // manifest's package.
                if (pkg != null && !pkg.equals(appPackage) && !packages.contains(pkg)) packages.add(pkg);
            }
        }

        Files.createDirectories(rDir);
        // -m makes aapt create package subdirectories under -J, -f overwrites existing output, and
        // --auto-add-overlay lets later -S directories add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m",
                "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes,
                "-J", rDir.toString(), "-F", resApk.toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // aapt takes all extra packages as one colon-separated argument, for example com.a:com.b.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        System.out.println("[android-prep] aapt over " + resDirs.size() + " AAR res dirs, extra packages " + packages);
        // inheritIO sends aapt output straight to the build console, so the process never blocks
        // on an unread pipe.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc + ": " + cmd);

        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, ("android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + resApk + "\n"
                + "android_custom_package=" + appPackage + "\n").getBytes(StandardCharsets.UTF_8));
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        // Matches the first package attribute after a manifest start tag, with spaces allowed
        // around the equals sign. A single-quoted value does not match and yields null.
        Matcher x = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(new String(Files.readAllBytes(m), StandardCharsets.UTF_8));
        return x.find() ? x.group(1) : null;
    }

    /** AAR -> out/{res,AndroidManifest.xml,...}; classes.jar and libs/*.jar -> classesOut. */
    static void unpackAar(Path aar, Path out, Path classesOut) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                // Jars are expanded rather than copied, so their classes sit beside compiled
                // sources in one class directory. Every other entry keeps its relative path under
                // out.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { unzipJar(in, classesOut); }
                } else {
                    Path t = out.resolve(n).normalize();
                    // An entry whose normalized path leaves out, such as ../x, is skipped.
                    if (!t.startsWith(out)) continue;
                    Files.createDirectories(t.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }

    static void unzipJar(InputStream jar, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        // Files.copy reads zin only to the end of the current entry, so the loop can advance to
        // the next entry.
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Dropping each jar's MANIFEST.MF and signature files keeps one library's copies from
            // overwriting another's in the shared output directory.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA)")) continue;
            Path t = dest.resolve(n).normalize();
            if (!t.startsWith(dest)) continue;
            Files.createDirectories(t.getParent());
            Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
