package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The operator's shop profile, its QR codes and sharing, and the company's services (ApiRequests:
 * newShopInfoRequest, newEditShopRequest, newShopQrRequest, newDeliveryManageRequest, newShareRequest,
 * myServiceRequest; the shares the app reports, newUploadShareResultRequest, are WalletEndpoints').
 * Reply keys follow ShopInfo, ShopQr, DeliveryManage, ShareInfo and ServiceResult. QR pictures are
 * real QR codes of the shop's links, drawn on request.
 */
public class ShopEndpoints {

    static void register(StubServer server) {
        server.on("shopInfo", ShopEndpoints::shopInfo);
        server.on("shopEdit", ShopEndpoints::shopEdit);
        server.on("shopPayQr", ShopEndpoints::shopPayQr);
        server.on("deliveryManage", ShopEndpoints::deliveryManage);
        server.on("share", ShopEndpoints::share);
        server.on("myService", ShopEndpoints::myService);
    }

    /** shop (the profile of the operator's shop, with its QR) and share (the shop's share data). */
    static Reply shopInfo(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.ShopProfile p = profile(s, shop);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("shop_name", shop.name);
        row.put("pic_url", s.url(shop.pic_url));
        row.put("contact_name", p.contact_name);
        row.put("tel", shop.tel);
        row.put("worktime", p.worktime);
        row.put("delivery_price", p.delivery_price);
        row.put("delivery_free_price", p.delivery_free_price);
        row.put("delivery_limit", p.delivery_limit);
        row.put("description", p.description);
        List<String> pics = new ArrayList<>();
        for (String pic : p.pic_urls) pics.add(s.url(pic));
        row.put("pic_urls", pics);
        row.put("qr_pic_url", qr(s, "shopqr-" + shop.id, link(s, "shop", shop)));
        State.ShareSource src = source(s, "shop");
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", src.title);
        share.put("pic_url", s.url(src.pic_url));
        share.put("desc", src.description);
        share.put("link_url", link(s, "shop", shop));
        return Reply.ok("ok").with("shop", row).with("share", share);
    }

    /**
     * contact_name, description, pic_url (avatar), shop_tel (at most 11 digits), worktime
     * ("HH:MM--HH:MM"), delivery_price, delivery_free_price, delivery_limit (amounts), pic_urls
     * (comma-separated): replaces the shop's whole editable profile.
     */
    static Reply shopEdit(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String tel = value(call, "shop_tel");
        if (!tel.isEmpty() && (!tel.matches("[0-9-]+") || tel.replace("-", "").length() > 11)) throw new Refusal("手机号格式不正确");
        String worktime = value(call, "worktime");
        if (!worktime.isEmpty() && !worktime.matches("\\d{2}:\\d{2}--\\d{2}:\\d{2}")) throw new Refusal("营业时间格式不正确");
        String price = amount(call, "delivery_price");
        String free = amount(call, "delivery_free_price");
        String limit = amount(call, "delivery_limit");
        State.ShopProfile p = profile(s, shop);
        p.contact_name = value(call, "contact_name");
        p.description = value(call, "description");
        p.worktime = worktime;
        p.delivery_price = price;
        p.delivery_free_price = free;
        p.delivery_limit = limit;
        List<String> pics = new ArrayList<>();
        for (String pic : value(call, "pic_urls").split(",")) {
            if (!pic.trim().isEmpty()) pics.add(stored(s, pic.trim()));
        }
        p.pic_urls = pics;
        String avatar = value(call, "pic_url");
        if (!avatar.isEmpty()) shop.pic_url = stored(s, avatar);
        shop.tel = tel;
        return Reply.ok("修改成功");
    }

    /** pic_url: the QR code customers scan to pay the shop. */
    static Reply shopPayQr(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        return Reply.ok("ok").with("pic_url", qr(s, "payqr-" + shop.id, link(s, "scanpay", shop)));
    }

    /** The delivery QR (qrurl, a picture of the delivery link), qr_type and its share data. */
    static Reply deliveryManage(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.ShareSource src = source(s, "delivery");
        String link = link(s, "delivery", shop);
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("img_url", s.url(src.pic_url));
        share.put("title", src.title);
        share.put("desc", src.description);
        share.put("sub_title", src.subtitle);
        share.put("link_url", link);
        return Reply.ok("ok").with("qr_type", "link").with("qrurl", qr(s, "deliveryqr-" + shop.id, link))
                .with("url", link).with("share", share);
    }

    /**
     * source: info (title, pic_url, subtitle, link_url, description) of what that source shares;
     * a source not in share_sources is the app's invitation (WalletEndpoints).
     */
    static Reply share(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String source = call.need("source");
        boolean stored = false;
        for (State.ShareSource each : s.share_sources) stored |= each.source.equals(source);
        if (!stored) return WalletEndpoints.share(call);
        State.ShareSource src = source(s, source);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", src.title);
        info.put("pic_url", s.url(src.pic_url));
        info.put("subtitle", src.subtitle);
        info.put("link_url", link(s, src.source, shop));
        info.put("description", src.description);
        return Reply.ok("ok").with("info", info);
    }

    /** my_service: the services the operator's company holds; more_service: the others on offer. */
    static Reply myService(Call call) {
        State s = call.state;
        String company = s.operator().account.company_id;
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> more = new ArrayList<>();
        for (State.Service service : s.services) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", service.id);
            row.put("icon", s.url(service.icon));
            row.put("name", service.name);
            (service.company_ids.contains(company) ? mine : more).add(row);
        }
        return Reply.ok("ok").with("my_service", mine).with("more_service", more);
    }

    // ---- helpers ----

    static State.ShopProfile profile(State s, State.Shop shop) {
        for (State.ShopProfile p : s.shop_profiles) if (p.shop_id.equals(shop.id)) return p;
        State.ShopProfile p = new State.ShopProfile();
        p.shop_id = shop.id;
        p.contact_name = "";
        p.worktime = "";
        p.delivery_price = "0";
        p.delivery_free_price = "0";
        p.delivery_limit = "0";
        p.description = "";
        s.shop_profiles.add(p);
        return p;
    }

    static State.ShareSource source(State s, String source) {
        for (State.ShareSource src : s.share_sources) if (src.source.equals(source)) return src;
        throw new Refusal("没有该分享内容：" + source);
    }

    static String link(State s, String source, State.Shop shop) {
        return source(s, source).link_url.replace("{shop_id}", shop.id);
    }

    private static String value(Call call, String key) {
        String v = call.get(key);
        return v == null ? "" : v.trim();
    }

    private static String amount(Call call, String key) {
        String v = value(call, key);
        if (v.isEmpty()) return "0";
        try {
            if (Double.parseDouble(v) < 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new Refusal("金额格式不正确：" + v);
        }
        return v;
    }

    /** A picture URL of this server as stored (its path); other URLs as given. */
    private static String stored(State s, String url) {
        return url.startsWith(s.baseUrl + "/") ? url.substring(s.baseUrl.length()) : url;
    }

    /** Draws a QR code of the text as an uploaded PNG (once per name) and answers its URL. */
    static String qr(State s, String name, String text) {
        String file = name + ".png";
        if (!s.uploads.containsKey(file)) {
            BufferedImage image;
            try {
                BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
                image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++) {
                    for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            State.Upload upload = new State.Upload();
            upload.name = file;
            upload.contentType = "image/png";
            upload.bytes = png.toByteArray();
            s.uploads.put(file, upload);
        }
        return s.baseUrl + "/uploads/" + file;
    }
}
