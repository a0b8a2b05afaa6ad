// Stand-in for the wallet's backend: master data lists (ISD codes, categories, providers, fees, banks, catalogues).
package backend;

import backend.Server.Ctx;

import java.util.*;
import java.util.function.Predicate;

import static backend.Server.*;

final class MasterApi {
    static void register(Server s) {
        s.on("MasterDataController/IsdCodes", PLAIN, c -> {
            List<Object> r = new ArrayList<>();
            for (String[] i : Store.ISD)
                r.add(m("countryId", Integer.parseInt(i[0]), "countryCode", i[1], "isdCode", i[2], "name", i[3], "countryFlag", c.base() + "files/flag/" + i[1] + ".png"));
            return ok("ISD codes.", r);
        });
        s.on("MasterDataController/SubCategory", USER, c -> {
            List<Object> r = new ArrayList<>();
            for (String[] k : Store.CATEGORIES) r.add(m("subCategoryId", Integer.parseInt(k[0]), "categoryName", k[1]));
            return ok("Service categories.", r);
        });
        s.on("MasterDataController/GetChannelList", USER, c -> {
            List<Object> r = new ArrayList<>();
            for (String[] ch : Store.CHANNELS)
                if (ch[1].equals("" + c.q.i("serviceCategoryId")))
                    r.add(m("walletServiceId", Integer.parseInt(ch[0]), "serviceName", ch[2], "displayServiceName", ch[3], "imageUrl", logo(c, ch), "serviceCategoryId", Integer.parseInt(ch[1])));
            return r.isEmpty() ? fail("No providers are available for this service.") : ok("Service providers.", r);
        });
        s.on("ThridPartyApiController/ServiceCommissionList", USER, c -> {
            List<Object> r = new ArrayList<>();
            for (Store.Comm k : c.db.commissions())
                r.add(m("serviceId", k.serviceId(), "walletServiceId", k.walletServiceId(), "percentage", k.pct().doubleValue(), "benchmarkCharges", 0.0,
                        "flatCharges", k.flat().doubleValue(), "bankCode", k.bankCode(), "merchantId", k.merchantId(), "amountInCedi", Store.RATE_CEDI,
                        "amountInDoller", Store.RATE_DOLLAR, "walletServiceName", k.name()));
            return ok("Service commissions.", r);
        });
        s.on("MasterDataController/GetBundles", USER, c -> {
            if (c.q.s("AccountNumber").isEmpty()) return fail("Enter the account number.");
            List<Object> r = new ArrayList<>();
            for (String[] b : Store.BUNDLES)
                if (b[0].equalsIgnoreCase(c.q.s("IspType")))
                    r.add(m("bundleId", b[1], "name", b[2], "amount", b[3], "description", b[4], "accountType", b[5], "displayContent", b[2] + " - LE " + b[3]));
            return r.isEmpty() ? env(204, false, "No bundles are available for this account.", m()) : ok("Bundles.", r);
        });
        s.on("MasterDataController/GetMerchantListForApp", USER, c -> {
            List<Object> r = new ArrayList<>();
            for (Store.User u : c.db.users) if (u.merchant) r.add(m("merchantId", u.id, "name", u.name(), "profileImage", AccountApi.image(c, u)));
            return ok("Merchants.", r);
        });
        s.on("TransferTobankController/GetBankListForApp", USER, c -> {
            List<Object> r = new ArrayList<>();
            for (String[] b : Store.BANKS) r.add(m("bankName", b[1], "bankCode", b[0], "isAdditional", Boolean.parseBoolean(b[2])));
            return ok("Banks.", r);
        });
        s.on("ThridPartyApiController/IsVerifiedAccount", USER, c -> {
            String name = subscriber(c.q.s("account"));
            return name == null ? fail("No subscriber was found with this account number.") : ok("Account verified.", m("accountName", name));
        });
        s.on("MasterDataController/GetBanner", USER, c -> {
            List<Object> r = new ArrayList<>();
            for (String[] b : Store.BANNERS)
                r.add(m("bannerId", Integer.parseInt(b[0]), "title", b[1], "imageUrl", c.base() + "files/banner/" + b[0] + ".png", "bannerUrl", b[3].isEmpty() ? "" : c.base() + b[3]));
            return ok("Banners.", r);
        });
        s.on("MasterDataController/FAQ", USER, c -> {
            List<Object> r = new ArrayList<>();
            for (String[] f : Store.FAQ) {
                List<Object> d = new ArrayList<>();
                for (int i = 1; i < f.length; i++) d.add(m("detail", f[i]));
                r.add(m("questionText", f[0], "faqDetails", d));
            }
            return ok("FAQ.", r);
        });
        s.on("ThridPartyApiController/FlightHotelBooking", USER, c -> ok("Flight and hotel booking.", m("responseString", c.base() + "pages/booking")));
        s.on("InternationalRechargeController/GetCountryList", PLAIN, c -> ok("Countries.",
                m("countryListResponse", m("countries", dth(r -> true, 0, "countryId", 1, "country")))));
        s.on("InternationalRechargeController/GetServiceList", USER, c -> ok("Services.", m("getServiceListResponse",
                m("services", dth(r -> r[0].equals(c.q.s("country_id")), 2, "serviceId", 3, "serviceName")))));
        s.on("InternationalRechargeController/GetOperatorList", USER, c -> ok("Operators.", m("operatorListReqponse",
                dth(r -> r[2].equals(c.q.s("service_id")) && (c.q.s("country_id").isEmpty() || r[0].equals(c.q.s("country_id"))), 4, "operatorId", 5, "operatorName"))));
        s.on("InternationalRechargeController/GetDTHProductList", USER, c -> products(Store.DTH, 4, c.q.s("operator_id")));
        s.on("InternationalRechargeController/GetProductList", USER, c -> products(Store.TOPUP, 0, c.q.s("country_id")));
    }

    /** The catalogue's products whose column col holds the id. */
    private static Map<String, Object> products(String[][] rows, int col, String id) {
        List<Object> r = new ArrayList<>();
        for (String[] p : rows)
            if (p[col].equals(id)) r.add(m("product_id", p[6], "productName", p[7], "amountInLe", p[8], "amountInLocalCountry", p[9], "amountInUsd", p[10]));
        return ok("Products.", m("productListDisplayResponse", r));
    }

    /** Distinct (id, name) pairs of the DTH catalogue rows that match. */
    private static List<Object> dth(Predicate<String[]> match, int id, String idKey, int name, String nameKey) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String[] p : Store.DTH) if (match.test(p)) r.putIfAbsent(p[id], m(idKey, Integer.parseInt(p[id]), nameKey, p[name]));
        return new ArrayList<>(r.values());
    }

    static String subscriber(String account) {
        for (String[] s : Store.SUBSCRIBERS) if (s[0].equals(Store.digits(account))) return s[1];
        return null;
    }

    static String logo(Ctx c, String[] channel) { return c.base() + "files/logo/" + Pages.enc(channel[3]) + ".png"; }
}
