// Stand-in for the wallet's backend: the plain pages and files it serves (payment page, links, images, statements).
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Pages {
    static void serve(Server srv, HttpExchange x, String path, Map<String, String> p) throws IOException, WriterException {
        Store db = srv.db;
        String[] seg = path.split("/");
        String low = path.toLowerCase(), last = seg[seg.length - 1], id = last.replaceAll("\\.[a-z]+$", "");
        srv.log(x.getRequestMethod() + " " + path);
        if (low.equals("cardpayment/checkout") && db.topups.containsKey(p.get("ref"))) {
            Store.TopUp t = db.topups.get(p.get("ref"));
            boolean card = t.channel == null;
            html(x, 200, card ? "Card payment" : t.channel[3], "<p>Add <b>LE " + Store.money(t.amount) + "</b> to the wallet of " + esc(t.user.name())
                    + " (fee LE " + Store.money(t.fee) + ").</p><form action=\"Pay\" method=\"get\"><input type=\"hidden\" name=\"ref\" value=\"" + t.ref + "\">"
                    + "<p><label>" + (card ? "Card number" : "Account number") + " <input name=\"acc\" value=\"" + (card ? "4111111111111111" : esc(t.customer)) + "\"></label></p>"
                    + "<button name=\"Status\" value=\"Success\">Pay</button> <button name=\"Status\" value=\"Cancelled\">Cancel</button></form>");
        } else if (low.equals("cardpayment/pay") && db.topups.containsKey(p.get("ref"))) {
            Store.TopUp t = db.topups.get(p.get("ref"));
            String acc = Store.digits(p.getOrDefault("acc", ""));
            if (t.state == 0 && "Success".equals(p.get("Status")) && acc.length() >= 8) MoneyApi.complete(srv, t, acc);
            else if (t.state == 0) t.state = 2;
            x.getResponseHeaders().set("Location", srv.baseUrl() + "CardPayment/PaymentConfirmation?Status=" + (t.state == 1 ? "Success" : "Failed")
                    + "&PaymentTransactionNo=" + t.ref);
            x.sendResponseHeaders(302, -1);
        } else if (low.equals("cardpayment/paymentconfirmation")) {
            html(x, 200, "Payment " + esc(p.getOrDefault("Status", "")), "<p>Reference " + esc(p.getOrDefault("PaymentTransactionNo", "")) + ". You can return to the app.</p>");
        } else if (low.equals("user/verifyemail")) {
            Store.User u = db.users.stream().filter(v -> v.emailCode != null && v.emailCode.equals(p.get("code"))).findFirst().orElse(null);
            if (u != null) {
                u.emailVerified = true;
                u.emailCode = null;
                db.note(u, "E-mail verified", "Your e-mail address " + u.email + " has been verified.");
            }
            html(x, u == null ? 404 : 200, "E-mail verification", u == null ? "<p>This link is not valid or has already been used.</p>"
                    : "<p>Thank you, " + esc(u.first) + ". Your e-mail address " + esc(u.email) + " is verified.</p>");
        } else if (low.equals("pages/booking")) {
            StringBuilder b = new StringBuilder("<table>");
            for (String[] o : Store.BOOKING) b.append("<tr><td>").append(o[0]).append("</td><td>").append(o[1]).append("</td><td>LE ").append(o[2]).append("</td></tr>");
            html(x, 200, "Flights and hotels", b + "</table>");
        } else if (seg.length == 2 && low.startsWith("r/")) {
            Store.User u = db.users.stream().filter(v -> v.referral.equals(last)).findFirst().orElse(null);
            html(x, u == null ? 404 : 200, "Join the wallet", u == null ? "<p>Unknown invitation.</p>" : "<p>" + esc(u.name()) + " invites you to the wallet. Code: " + u.referral + "</p>");
        } else if (low.startsWith("files/statement/") && db.files.containsKey(last)) {
            Server.send(x, 200, last.endsWith(".pdf") ? "application/pdf" : "text/csv; charset=UTF-8", db.files.get(last));
        } else if (seg.length == 3 && low.startsWith("files/") && low.endsWith(".png")) {
            byte[] png = image(db, seg[1], id);
            if (png != null) Server.send(x, 200, "image/png", png);
            else Server.send(x, 404, "text/plain", "Not found".getBytes(UTF_8));
        } else Server.send(x, 404, "text/plain", "Not found".getBytes(UTF_8));
    }

    private static byte[] image(Store db, String kind, String id) throws IOException, WriterException {
        Store.User u = id.matches("\\d{1,9}") ? db.byId(Integer.parseInt(id)) : null;
        switch (kind) {
            case "qr": {
                if (u == null) return null;
                BitMatrix bm = new QRCodeWriter().encode(u.std + "," + u.mobile, BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage img = new BufferedImage(bm.getWidth(), bm.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < bm.getHeight(); y++) for (int i = 0; i < bm.getWidth(); i++) img.setRGB(i, y, bm.get(i, y) ? 0 : 0xFFFFFF);
                return png(img);
            }
            case "avatar": return u == null ? null : picture((u.first.charAt(0) + (u.last.isEmpty() ? "" : u.last.substring(0, 1))).toUpperCase(), 0x3F51B5, 128, 128);
            case "logo": return picture(id, 0x00897B, 160, 160);
            case "flag":
                for (String[] i : Store.ISD) if (i[1].equals(id)) return picture(id, Integer.decode(i[4]), 96, 64);
                return null;
            case "banner":
                for (String[] b : Store.BANNERS) if (b[0].equals(id)) return picture(b[1], Integer.decode(b[2]), 720, 300);
                return null;
            default: return null;
        }
    }

    /** A coloured PNG with the text centred in white. */
    private static byte[] picture(String text, int rgb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        int size = h / 3;
        do g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size -= 2)); while (g.getFontMetrics().stringWidth(text) > w - 20 && size > 8);
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, (w - fm.stringWidth(text)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void html(HttpExchange x, int code, String title, String body) throws IOException {
        Server.send(x, code, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>").getBytes(UTF_8));
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    static String enc(String s) { return URLEncoder.encode(s, UTF_8).replace("+", "%20"); }

    /** A minimal PDF (Courier, 60 lines per A4 page) with the lines as text. */
    static byte[] pdf(List<String> lines) {
        int pages = Math.max(1, (lines.size() + 59) / 60);
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        List<String> objs = new java.util.ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>"));
        for (int i = 0; i < pages; i++) {
            StringBuilder s = new StringBuilder("BT /F1 8 Tf 12 TL 30 810 Td\n");
            for (String l : lines.subList(i * 60, Math.min(lines.size(), i * 60 + 60)))
                s.append('(').append(l.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            s.append("ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.size()];
        for (int i = 0; i < objs.size(); i++) {
            off[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : off) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(ISO_8859_1);
    }
}
