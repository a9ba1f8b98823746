package cn.ke51.manager.modules.printer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.activeandroid.ActiveAndroid;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.component.print.bt.BtPrintQueue;
import cn.ke51.manager.widget.dialog.StringPickerDialog;

/**
 * What the printer tests share: a fresh local database (the printers the phone keeps) per test,
 * network printers played by a ServerSocket on the loopback address, Bluetooth printers played
 * through Robolectric's socket shadow, and steps through pickers, menus and dialogs.
 */
@Config(shadows = PrinterTestSupport.ShadowPrinterDevice.class)
public abstract class PrinterTestSupport extends ServerTestBase {

    protected static final Charset GBK = Charset.forName("GBK");

    private final List<Closeable> printers = new ArrayList<>();

    @Before
    public void freshPrinterDatabase() {
        // the stand-in keeps its database open across applications; each test starts empty
        ActiveAndroid.dispose();
        ActiveAndroid.initialize(app());
    }

    @After
    public void stopPrinters() throws Exception {
        for (Closeable printer : printers) printer.close();
        ShadowPrinterDevice.clear();
        Field queue = BtPrintQueue.class.getDeclaredField("mBtPrintQueue");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    // ---- printers ----

    /** A network printer: takes connections on 127.0.0.1 and keeps every byte it is sent. */
    protected NetPrinter netPrinter() throws IOException {
        NetPrinter printer = new NetPrinter();
        printers.add(printer);
        return printer;
    }

    protected static class NetPrinter implements Closeable {
        final ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private int connections;

        NetPrinter() throws IOException {
            Thread thread = new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                        synchronized (this) {
                            connections++;
                        }
                        byte[] buffer = new byte[1024];
                        for (int n; (n = in.read(buffer)) >= 0; ) {
                            synchronized (this) {
                                received.write(buffer, 0, n);
                            }
                        }
                    } catch (IOException e) {
                        // closed
                    }
                }
            }, "net-printer");
            thread.setDaemon(true);
            thread.start();
        }

        String ip() {
            return server.getInetAddress().getHostAddress();
        }

        int port() {
            return server.getLocalPort();
        }

        /** Everything printed so far, as the printer reads it (GBK). */
        synchronized String text() {
            return new String(received.toByteArray(), GBK);
        }

        synchronized int jobs() {
            return connections;
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }

    /**
     * The Bluetooth printers: Robolectric's device shadow hands every device one shared socket,
     * which a first job closes, so each connection here gets a socket of its own whose output is
     * kept per device address.
     */
    @Implements(BluetoothDevice.class)
    public static class ShadowPrinterDevice extends ShadowBluetoothDevice {
        private static final Map<String, ByteArrayOutputStream> RECEIVED = new HashMap<>();
        private static final List<BluetoothSocket> SOCKETS = new ArrayList<>();

        @RealObject
        private BluetoothDevice device;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            final ByteArrayOutputStream out;
            synchronized (RECEIVED) {
                out = RECEIVED.computeIfAbsent(device.getAddress(), a -> new ByteArrayOutputStream());
                SOCKETS.add(socket);
            }
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            shadow.setOutputStream(new PipedOutputStream() {
                @Override
                public void write(int b) {
                    synchronized (RECEIVED) {
                        out.write(b);
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    synchronized (RECEIVED) {
                        out.write(b, off, len);
                    }
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
            return socket;
        }

        /** What the printer with this address has been sent (GBK). */
        static String text(String address) {
            synchronized (RECEIVED) {
                ByteArrayOutputStream out = RECEIVED.get(address);
                return out == null ? "" : new String(out.toByteArray(), GBK);
            }
        }

        /** Ends the sockets' input (the printers hang up), so their readers stop. */
        static void clear() throws IOException {
            synchronized (RECEIVED) {
                for (BluetoothSocket socket : SOCKETS) {
                    ShadowBluetoothSocket shadow = Shadow.extract(socket);
                    shadow.getInputStreamFeeder().close();
                }
                SOCKETS.clear();
                RECEIVED.clear();
            }
        }
    }

    // ---- steps ----

    /** Taps a picker field, turns the wheel to the value and confirms. */
    protected static void pick(FragmentActivity activity, int fieldId, String value) {
        click(activity, fieldId);
        StringPickerDialog picker = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StringPickerDialog && ((StringPickerDialog) f).getDialog() != null
                    && ((StringPickerDialog) f).getDialog().isShowing()) {
                picker = (StringPickerDialog) f;
            }
        }
        assertNotNull("no picker opened", picker);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(value);
        assertTrue(value + " is not offered", index >= 0);
        wheel.setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return (V) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The options menu as the screen builds it now. */
    protected static Menu optionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Taps a menu item of the screen (it must be shown and enabled). */
    protected static void menu(Activity activity, int itemId) {
        MenuItem item = optionsMenu(activity).findItem(itemId);
        assertNotNull("no menu item " + itemId, item);
        assertTrue("menu item " + item.getTitle() + " is off", item.isVisible() && item.isEnabled());
        activity.onOptionsItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    /** The dialog on screen now. */
    protected static MaterialDialog materialDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog instanceof MaterialDialog && dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    /** Taps an item of the list dialog on screen. */
    protected static void chooseInDialog(String item) {
        MaterialDialog dialog = materialDialog();
        int index = dialog.getItems().indexOf(item);
        assertTrue(item + " is not offered", index >= 0);
        dialog.onItemSelected(dialog, dialog.getRecyclerView(), index, item, false);
        ShadowLooper.idleMainLooper();
    }

    /** Taps 确定 in the dialog on screen. */
    protected static void confirmDialog() {
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row at this position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
