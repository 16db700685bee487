/*
 * Stand-in for the hosted ERP "RESTlet" back end the app talks to
 * (https://<host>/app/site/hosting/restlet.nl?script=N&deploy=1 with an NLAuth header, JSON in and out).
 * It runs on 127.0.0.1 (com.sun.net.httpserver), loads stubs/backend/seed.json and answers every script from
 * that state, which it keeps in memory. Stored JPEGs (images, signatures) are served without auth under /files/.
 * Query parameters and JSON body keys are merged; a wrong email/password answers 401.
 *
 * Scripts:
 * 548 add a recommendation to an order (recommendation, orderId, machineid, customerid)
 * 549 open orders of the advisor: OrderList (records DeviceId)
 * 550 the advisor's last clock operation: LastClockInStatusId ("" = idle), ClockLinkId
 * 551 upload order images equipmentImage1..10 (base64 JPEG; replaces by slot, "" empties the slot)
 * 552 completed orders of the advisor: OrderList (549 shape plus Transaction_Date), newest completion first
 * 553 login: SalesAdvisorId, SalesAdvisorName
 * 554 final submit of an order/job: inspection, signatures, OUTHMR; completes the job(s) and order; echoes OrderId
 * 555 jobs of an order: EquipmentId (= VIN), OrderJobDetailsList
 * 556 part lines of an order: Parts_List
 * 557 part search (PartNumber, PartName, LocationId): Item_List
 * 558 service history (CustNameID, EquipmentId, orderId): Service_History_List
 * 559 add parts to an order (addParts, requestedQuantity: comma-joined)
 * 560 the advisor's notifications: NotificationList, newest first
 * 561 recommendations of an order: Technician_list
 * 562 images of an order: ImageHistoryList
 * 563 colleagues (all other advisors): EmployeeList
 * 564 send a notification to an advisor (EmployeeId, Message)
 * 565 home: order counts, NotificationCount, clock state, RepairTaskList, CurrentJobStatus (records DeviceId)
 * 566 clock in / next operation / clock out; echoes ClockInSinkJobId
 * 568 completed inspection of an order: signatures, Remarks, outHours, six checklists
 * 978 mechanic remark add (Flag 1, echoes primaryDBId) / delete (Flag 2, echoes RemarksId)
 * 979 mechanic remarks of an order: MechanicRemarksList
 * 980 time entries of an order: ClockInList
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    private final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();

    private static final String[] LIST = {"Tire", "Brake", "Interior", "Exterior", "Underhood", "General"};
    private static final String[] CHECKLIST_KEY = {"tireChecklist", "brakeCheckist", "interiorCheckist",
            "exteriorCheckist", "underhoodCheckist", "generalCheckist"};
    /* Known checklist labels per list, in LIST order: the spelling 568 sends first, then the comma-free one. */
    private static final String[][][] LABELS = {
            {{"Alignment"}, {"Air Pressure"}, {"Balance"}, {"Rotation"}, {"New Tire"}},
            {{"Brake hose"}, {"Brake Tubling"}, {"Brake Pad"}, {"Brake Drums or Rotors"}, {"Brake Lines"}},
            {{"Brakes"}, {"Clutch"}, {"Steering"}, {"Horn & safety devices", "Horn and safety devices"}, {"Mirrors"},
                    {"Meters, guages & control", "Meters guages and control"}},
            {{"Stop lights"}, {"Head, Tail, Direction light", "Head Tail Direction light"},
                    {"Clear, Spot, Warning light", "Clear Spot Warning light"}, {"Hydraulic reserviors"},
                    {"Hydraulic lines"}, {"ROPS"}, {"Forks"}, {"Propane tank"}, {"Coupling devices"}},
            {{"Mtr. oil, Pwr. steering", "Mtr oil Pwr steering"}, {"Coolant level, Hoses", "Coolant level Hoses"},
                    {"Fuel line leaks"}, {"Belt tensions"}, {"Fuel level"}},
            {{"Exhaust System"}, {"Engine"}, {"Fire Extinguisher"}, {"Slow Moving Triangle"}, {"First Aid Kit"}}};

    private final JSONObject st;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer server;

    private Backend(JSONObject seed, int port) throws IOException {
        st = seed;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/app/site/hosting/restlet.nl", this::script);
        server.createContext("/files/", this::file);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on the port (0 = any free one) with the seed read from stubs/backend/seed.json. */
    public static Backend start(int port) {
        try {
            byte[] seed = Files.readAllBytes(Paths.get("stubs/backend/seed.json"));
            return new Backend(new JSONObject(new String(seed, StandardCharsets.UTF_8)), port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("back end did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** How many script calls have been answered, refused ones included. */
    public int answered() {
        return answered.get();
    }

    /** The live state (seed plus everything the scripts wrote). */
    public JSONObject state() {
        return st;
    }

    // ---------------------------------------------------------------- transport

    private void script(HttpExchange ex) throws IOException {
        int code = 200;
        String res;
        try {
            JSONObject p = new JSONObject();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq != 0 && !kv.isEmpty()) {
                        p.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
                    }
                }
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JSONObject b = new JSONObject(body);
                for (Iterator<String> it = b.keys(); it.hasNext(); ) {
                    String k = it.next();
                    p.put(k, b.get(k));
                }
            }
            JSONObject adv = auth(ex.getRequestHeaders().getFirst("Authorization"));
            if (adv == null) {
                code = 401;
                res = fail("Invalid email or password").toString();
            } else {
                synchronized (this) {
                    res = call(p.optString("script"), p, adv).toString();
                }
            }
        } catch (Exception e) {
            code = 500;
            res = "{\"Status\":\"Fail\",\"Message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        send(ex, code, "application/json; charset=utf-8", res.getBytes(StandardCharsets.UTF_8));
        answered.incrementAndGet();
    }

    private void file(HttpExchange ex) throws IOException {
        byte[] b = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        if (b == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/jpeg", b);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The advisor named by the NLAuth header, or null when email or password is wrong. */
    private JSONObject auth(String h) {
        if (h == null) {
            return null;
        }
        int e = h.indexOf("nlauth_email="), s = h.indexOf(",nlauth_signature=", e), r = h.lastIndexOf(",nlauth_role=");
        if (e < 0 || s < 0) {
            return null;
        }
        String email = h.substring(e + "nlauth_email=".length(), s).trim();
        String pass = h.substring(s + ",nlauth_signature=".length(), r > s ? r : h.length());
        for (JSONObject a : list("advisors")) {
            if (a.optString("email").equalsIgnoreCase(email) && a.optString("password").equals(pass)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject call(String script, JSONObject p, JSONObject adv) throws JSONException {
        switch (script) {
            case "548": return recommend(p, adv);
            case "549": device(adv, p); return orders(adv, true);
            case "550": return lastOperation(adv);
            case "551": return uploadImages(p);
            case "552": return orders(adv, false);
            case "553": return pass("Login successful").put("SalesAdvisorId", adv.getString("SalesAdvisorId"))
                    .put("SalesAdvisorName", adv.optString("SalesAdvisorName"));
            case "554": return submit(p);
            case "555": return jobs(p);
            case "556": return parts(p);
            case "557": return searchParts(p);
            case "558": return history(p);
            case "559": return addParts(p);
            case "560": return notifications(adv);
            case "561": return recommendations(p);
            case "562": return images(p);
            case "563": return colleagues(adv);
            case "564": return notify(p, adv);
            case "565": return home(p, adv);
            case "566": return clock(p, adv);
            case "568": return inspection(p);
            case "978": return remark(p, adv);
            case "979": return remarks(p);
            case "980": return timeEntries(p);
            default:
                System.err.println("backend: unsupported script " + script + " " + p);
                return fail("Unsupported script " + script);
        }
    }

    // ---------------------------------------------------------------- advisor, home, orders

    private JSONObject home(JSONObject p, JSONObject adv) throws JSONException {
        device(adv, p);
        String me = adv.getString("SalesAdvisorId");
        int open = 0, done = 0;
        for (JSONObject o : list("orders")) {
            if (o.optString("advisorId").equals(me)) {
                if (isOpen(o)) {
                    open++;
                } else {
                    done++;
                }
            }
        }
        JSONArray tasks = new JSONArray();
        for (JSONObject t : list("taskTypes")) {
            JSONArray next = new JSONArray(), reasons = new JSONArray();
            for (String n : strings(t.optJSONArray("next"))) {
                next.put(entry().put("NexTypeId", n).put("NextTypeName", str(find("taskTypes", "TaskTypeId", n), "TaskTypeName")));
            }
            for (String r : strings(t.optJSONArray("reasons"))) {
                reasons.put(copy(entry(), find("reasonCodes", "ReasonCodeId", r), "ReasonCodeId", "ReasonCodeName"));
            }
            tasks.put(copy(entry(), t, "TaskTypeId", "TaskTypeName", "ReasonCheck").put("JobTaskList", next)
                    .put("ReasonCodeList", reasons));
        }
        JSONArray statuses = new JSONArray();
        for (JSONObject s : list("jobStatuses")) {
            statuses.put(copy(entry(), s, "CurrentJobStatusId", "CurrentJobStatusName"));
        }
        return clockState(entry(), adv).put("PendingJobs", String.valueOf(open)).put("CompletedJobs", String.valueOf(done))
                .put("NotificationCount", String.valueOf(notes(me).size())).put("RepairTaskList", tasks)
                .put("CurrentJobStatus", statuses);
    }

    private void device(JSONObject adv, JSONObject p) throws JSONException {
        String d = p.optString("DeviceId");
        JSONArray ds = adv.getJSONArray("devices");
        if (!d.isEmpty() && !d.equals("null") && !strings(ds).contains(d)) {
            ds.put(d);
        }
    }

    /** 549 (open) and 552 (completed, newest completion first) for the advisor. */
    private JSONObject orders(JSONObject adv, boolean open) throws JSONException {
        List<JSONObject> os = new ArrayList<>();
        for (JSONObject o : list("orders")) {
            if (o.optString("advisorId").equals(adv.getString("SalesAdvisorId")) && isOpen(o) == open) {
                os.add(o);
            }
        }
        if (!open) {
            Collections.sort(os, (a, b) -> Long.compare(completedAt(b), completedAt(a)));
        }
        JSONArray out = new JSONArray();
        for (JSONObject o : os) {
            JSONObject e = copy(entry(), o, "orderId", "OrderNo", "OrderDate", "time", "RepairType", "CustNameID", "VIN",
                    "Location_ID", "DocumentNo", "ServiceAppStatus", "WorkshopAction");
            copy(e, find("customers", "CustNameID", o.optString("CustNameID")), "CustName", "CustEmail", "CustPhone");
            copy(e, find("equipment", "VIN", o.optString("VIN")), "VehBrandID", "VehBrand", "VehModelID", "VehModel",
                    "Stock_No", "ModelYear", "ColorCode", "DeliveryDate", "VehicleCategory");
            out.put(open ? e : e.put("Transaction_Date", o.optString("Transaction_Date")));
        }
        return entry().put("OrderList", out);
    }

    private JSONObject jobs(JSONObject p) throws JSONException {
        JSONObject o = find("orders", "orderId", p.optString("orderId"));
        if (o == null) {
            return fail("Unknown order " + p.optString("orderId"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject j : list(o.optJSONArray("jobs"))) {
            out.put(copy(entry(), j, "JobId", "JobName", "JobDescription", "TaskTime", "InHMR", "OUTHMR"));
        }
        return entry().put("EquipmentId", o.optString("VIN")).put("OrderJobDetailsList", out);
    }

    private JSONObject history(JSONObject p) throws JSONException {
        List<JSONObject> os = new ArrayList<>();
        for (JSONObject o : list("orders")) {
            if (!isOpen(o) && o.optString("VIN").equals(p.optString("EquipmentId"))
                    && o.optString("CustNameID").equals(p.optString("CustNameID"))
                    && !o.optString("orderId").equals(p.optString("orderId"))) {
                os.add(o);
            }
        }
        Collections.sort(os, (a, b) -> Long.compare(completedAt(b), completedAt(a)));
        JSONArray out = new JSONArray();
        for (JSONObject o : os) {
            out.put(entry().put("orderNo", o.optString("OrderNo")).put("Document_Numer", o.optString("OrderNo"))
                    .put("OrderId", o.optString("orderId")).put("DocumentNo", o.optString("DocumentNo"))
                    .put("EquipmentId", o.optString("VIN")).put("CustId", o.optString("CustNameID"))
                    .put("Transaction_Date", o.optString("Transaction_Date")).put("RepairType", o.optString("RepairType")));
        }
        return entry().put("Service_History_List", out);
    }

    // ---------------------------------------------------------------- parts

    private JSONObject parts(JSONObject p) throws JSONException {
        JSONObject o = find("orders", "orderId", p.optString("orderId"));
        JSONArray out = new JSONArray();
        for (JSONObject l : list(o == null ? null : o.optJSONArray("parts"))) {
            JSONObject item = find("items", "ItemInternalId", l.optString("itemId"));
            out.put(entry().put("Item", str(item, "ItemName")).put("Description", str(item, "ItemDescription"))
                    .put("Quantity", l.optString("Quantity")).put("TaskJob", l.optString("TaskJob")));
        }
        return entry().put("Parts_List", out);
    }

    private JSONObject searchParts(JSONObject p) throws JSONException {
        String num = p.optString("PartNumber").trim().toLowerCase(Locale.ROOT);
        String name = p.optString("PartName").trim().toLowerCase(Locale.ROOT);
        String loc = p.optString("LocationId");
        JSONArray out = new JSONArray();
        for (JSONObject i : list("items")) {
            String no = i.optString("ItemName").toLowerCase(Locale.ROOT), dn = i.optString("DisplayName").toLowerCase(Locale.ROOT);
            if ((no.contains(num) || dn.contains(num)) && (no.contains(name) || dn.contains(name))) {
                JSONObject stock = i.getJSONObject("stock");
                int qty = 0;
                for (Iterator<String> it = stock.keys(); it.hasNext(); ) {
                    String l = it.next();
                    qty += loc.isEmpty() || loc.equals(l) ? stock.getInt(l) : 0;
                }
                out.put(copy(entry(), i, "ItemInternalId", "ItemName", "DisplayName", "ItemDescription", "Price")
                        .put("AvailableLocationQuantity", String.valueOf(qty)));
            }
        }
        return entry().put("Item_List", out);
    }

    private JSONObject addParts(JSONObject p) throws JSONException {
        JSONObject o = find("orders", "orderId", p.optString("orderId"));
        if (o == null) {
            return fail("Unknown order " + p.optString("orderId"));
        }
        if (p.optString("addParts").trim().isEmpty()) {
            return fail("Please select a part");
        }
        String[] ids = p.optString("addParts").split(","), qs = p.optString("requestedQuantity").split(",");
        if (ids.length != qs.length) {
            return fail("Each part needs a quantity");
        }
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (find("items", "ItemInternalId", ids[i].trim()) == null) {
                return fail("Unknown part " + ids[i]);
            }
            int q;
            try {
                q = Integer.parseInt(qs[i].trim());
            } catch (NumberFormatException e) {
                q = 0;
            }
            if (q <= 0) {
                return fail("Invalid quantity " + qs[i]);
            }
            lines.add(new JSONObject().put("itemId", ids[i].trim()).put("Quantity", String.valueOf(q)).put("TaskJob", ""));
        }
        for (JSONObject l : lines) {
            o.getJSONArray("parts").put(l);
        }
        return pass(ids.length + " part(s) requested");
    }

    // ---------------------------------------------------------------- recommendations, images

    private JSONObject recommend(JSONObject p, JSONObject adv) throws JSONException {
        JSONObject o = find("orders", "orderId", p.optString("orderId"));
        if (o == null) {
            return fail("Unknown order " + p.optString("orderId"));
        }
        if (p.optString("recommendation").trim().isEmpty()) {
            return fail("Please enter a recommendation");
        }
        st.getJSONArray("recommendations").put(new JSONObject().put("orderId", o.optString("orderId"))
                .put("machineid", p.optString("machineid")).put("customerid", p.optString("customerid"))
                .put("advisorId", adv.getString("SalesAdvisorId")).put("Recom", p.optString("recommendation").trim())
                .put("Date", today()).put("Time", now()));
        return pass("Recommendation submitted");
    }

    private JSONObject recommendations(JSONObject p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : list("recommendations")) {
            if (r.optString("orderId").equals(p.optString("orderId"))) {
                out.put(copy(entry(), r, "Recom", "Date", "Time"));
            }
        }
        return entry().put("Technician_list", out);
    }

    private JSONObject uploadImages(JSONObject p) throws JSONException {
        JSONObject o = find("orders", "orderId", p.optString("orderId"));
        if (o == null) {
            return fail("Unknown order " + p.optString("orderId"));
        }
        int n = 0;
        for (int slot = 1; slot <= 10; slot++) {
            String b64 = p.optString("equipmentImage" + slot);
            setImage(o.optString("orderId"), slot, b64);
            n += b64.isEmpty() ? 0 : 1;
        }
        return pass(n + " image(s) uploaded");
    }

    /** Replaces the order's image in the slot (0 = the one attached at final submit); "" removes it. */
    private void setImage(String orderId, int slot, String b64) throws JSONException {
        JSONArray imgs = st.getJSONArray("images");
        String old = "";
        for (int i = 0; i < imgs.length(); i++) {
            JSONObject m = imgs.getJSONObject(i);
            if (m.optString("orderId").equals(orderId) && m.optInt("slot") == slot) {
                old = m.optString("file");
                imgs.remove(i);
                break;
            }
        }
        String name = store(old, "img-" + orderId + "-" + slot, b64);
        if (!name.isEmpty()) {
            imgs.put(new JSONObject().put("orderId", orderId).put("slot", slot).put("file", name));
        }
    }

    private JSONObject images(JSONObject p) throws JSONException {
        List<JSONObject> ms = new ArrayList<>();
        for (JSONObject m : list("images")) {
            if (m.optString("orderId").equals(p.optString("orderId"))) {
                ms.add(m);
            }
        }
        Collections.sort(ms, (a, b) -> Integer.compare(a.optInt("slot"), b.optInt("slot")));
        JSONArray out = new JSONArray();
        for (JSONObject m : ms) {
            out.put(entry().put("EquipmentImage", fileUrl(m.optString("file"))));
        }
        return entry().put("ImageHistoryList", out);
    }

    /** Stores base64 JPEG bytes as a file named by prefix and content, dropping the replaced file; "" stores none. */
    private String store(String old, String prefix, String b64) {
        String name = "";
        if (!b64.isEmpty()) {
            byte[] data = Base64.getMimeDecoder().decode(b64);
            name = prefix + "-" + Integer.toHexString(Arrays.hashCode(data)) + ".jpg";
            files.put(name, data);
        }
        if (!old.isEmpty() && !old.equals(name)) {
            files.remove(old);
        }
        return name;
    }

    private String fileUrl(String name) {
        return name.isEmpty() ? "" : url() + "/files/" + name;
    }

    // ---------------------------------------------------------------- final submit, inspection

    private JSONObject submit(JSONObject p) throws JSONException {
        String oid = p.optString("orderId"), jobId = p.optString("jobId");
        JSONObject o = find("orders", "orderId", oid);
        if (o == null || (!jobId.isEmpty() && in(o.optJSONArray("jobs"), "JobId", jobId) == null)) {
            return fail(o == null ? "Unknown order " + oid : "Unknown job " + jobId).put("OrderId", oid);
        }
        JSONObject old = o.optJSONObject("inspection");
        JSONObject ins = new JSONObject().put("jobId", jobId).put("Remarks", p.optString("comments"))
                .put("outHours", p.optString("outHours")).put("requestedQuantity", p.optString("requestedQuantity"))
                .put("CustomerSign", store(str(old, "CustomerSign"), "sign-c-" + oid, p.optString("customerSignature")))
                .put("MachinicSign", store(str(old, "MachinicSign"), "sign-m-" + oid, p.optString("mechanicSignature")));
        for (int i = 0; i < LIST.length; i++) {
            ins.put(LIST[i] + "List", new JSONArray(labels(p.optString(CHECKLIST_KEY[i]), LABELS[i])));
        }
        o.put("inspection", ins);
        if (!p.optString("equipmentImage").isEmpty()) {
            setImage(oid, 0, p.optString("equipmentImage"));
        }
        for (JSONObject j : list(o.optJSONArray("jobs"))) {
            if (jobId.isEmpty() || jobId.equals(j.optString("JobId"))) {
                if (!p.optString("outHours").isEmpty()) {
                    j.put("OUTHMR", p.optString("outHours"));
                }
                j.put("completed", true);
            }
        }
        if (isOpen(o)) {
            o.put("status", "completed").put("Transaction_Date", today()).put("completedTime", now())
                    .put("ServiceAppStatus", "Completed");
        }
        return pass("Inspection submitted").put("OrderId", oid);
    }

    private JSONObject inspection(JSONObject p) throws JSONException {
        JSONObject o = find("orders", "orderId", p.optString("orderId"));
        JSONObject ins = o == null ? null : o.optJSONObject("inspection");
        JSONObject res = ins == null ? fail("No inspection for order " + p.optString("orderId")) : entry();
        res.put("CustomerSign", fileUrl(str(ins, "CustomerSign"))).put("MachinicSign", fileUrl(str(ins, "MachinicSign")))
                .put("Remarks", str(ins, "Remarks")).put("outHours", str(ins, "outHours"));
        for (String l : LIST) {
            JSONArray out = new JSONArray();
            for (String label : strings(ins == null ? null : ins.optJSONArray(l + "List"))) {
                out.put(entry().put(l + "Array", label));
            }
            res.put(l + "List", out);
        }
        return res;
    }

    /** Splits a comma-joined checklist into known labels (longest match, either spelling), giving the 568 spelling. */
    private static List<String> labels(String s, String[][] known) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            if (s.charAt(i) == ',' || Character.isWhitespace(s.charAt(i))) {
                i++;
                continue;
            }
            String label = null;
            int len = 0;
            for (String[] k : known) {
                for (String v : k) {
                    if (v.length() > len && s.regionMatches(true, i, v, 0, v.length()) && endsItem(s, i + v.length())) {
                        label = k[0];
                        len = v.length();
                    }
                }
            }
            if (label == null) {
                int comma = s.indexOf(',', i);
                len = (comma < 0 ? s.length() : comma) - i;
                label = s.substring(i, i + len).trim();
            }
            if (!out.contains(label)) {
                out.add(label);
            }
            i += len;
        }
        return out;
    }

    private static boolean endsItem(String s, int k) {
        while (k < s.length() && s.charAt(k) == ' ') {
            k++;
        }
        return k == s.length() || s.charAt(k) == ',';
    }

    // ---------------------------------------------------------------- clock, remarks

    /**
     * 566. An advisor has at most one open time entry; every call closes it (so flag and clockInLink need no
     * reading) and opens a new one unless the task type is terminal. A repeat of the open entry changes nothing.
     */
    private JSONObject clock(JSONObject p, JSONObject adv) throws JSONException {
        String me = adv.getString("SalesAdvisorId"), jobId = p.optString("jobId"), taskId = p.optString("taskTypeId");
        JSONObject o = orderFor(p), job = o == null ? null : in(o.optJSONArray("jobs"), "JobId", jobId);
        JSONObject task = find("taskTypes", "TaskTypeId", taskId);
        if (!jobId.isEmpty() && job == null) {
            return fail("Unknown job " + jobId).put("ClockInSinkJobId", jobId);
        }
        if (task == null) {
            return fail("Unknown operation " + taskId).put("ClockInSinkJobId", jobId);
        }
        String sDate = or(p.optString("clockSDate"), today()), sTime = or(p.optString("clockSTime"), now());
        JSONObject open = openEntry(me);
        boolean repeat = open != null && open.optString("jobId").equals(jobId) && open.optString("taskTypeId").equals(taskId)
                && open.optString("startDate").equals(sDate) && open.optString("startTime").equals(sTime);
        if (!repeat) {
            if (open != null) {
                open.put("endDate", or(p.optString("clockEDate"), today())).put("endTime", or(p.optString("clockETime"), now()));
            }
            if (!task.optBoolean("terminal")) {
                st.getJSONArray("timeEntries").put(new JSONObject().put("id", nextId()).put("advisorId", me)
                        .put("orderId", str(o, "orderId")).put("jobId", jobId).put("taskTypeId", taskId)
                        .put("reasonId", p.optString("reasonId")).put("startDate", sDate).put("startTime", sTime)
                        .put("endDate", "").put("endTime", ""));
            }
        }
        if (job != null && !p.optString("currentjobStatus").isEmpty()) {
            job.put("statusId", p.optString("currentjobStatus"));
        }
        String msg = task.optBoolean("terminal") ? "Clock-Out successfully"
                : (open == null ? "Clock-In successfully" : "Operation saved: " + task.optString("TaskTypeName"));
        return clockState(pass(msg), adv).put("LastClockInStatusId", taskId).put("ClockInSinkJobId", jobId);
    }

    private JSONObject lastOperation(JSONObject adv) throws JSONException {
        JSONObject open = openEntry(adv.getString("SalesAdvisorId"));
        return entry().put("LastClockInStatusId", str(open, "taskTypeId")).put("ClockLinkId", str(open, "id"));
    }

    /** Puts the advisor's clock state ("" everywhere when no time entry is open) into res. */
    private JSONObject clockState(JSONObject res, JSONObject adv) throws JSONException {
        JSONObject e = openEntry(adv.getString("SalesAdvisorId"));
        JSONObject o = e == null ? null : find("orders", "orderId", e.optString("orderId"));
        JSONObject job = e == null ? null : job(e.optString("jobId"));
        return res.put("ClockIn", str(e, "id")).put("ClockInJobId", str(e, "jobId")).put("ClockInJobNo", str(job, "JobName"))
                .put("ClockInOrderText", str(o, "OrderNo")).put("LastClockInStatusId", str(e, "taskTypeId"));
    }

    private JSONObject openEntry(String advisorId) {
        for (JSONObject e : list("timeEntries")) {
            if (e.optString("advisorId").equals(advisorId) && e.optString("endDate").isEmpty()) {
                return e;
            }
        }
        return null;
    }

    private JSONObject timeEntries(JSONObject p) throws JSONException {
        List<JSONObject> es = new ArrayList<>();
        for (JSONObject e : list("timeEntries")) {
            if (e.optString("orderId").equals(p.optString("orderId"))) {
                es.add(e);
            }
        }
        Collections.sort(es, (a, b) -> {
            int c = jobName(a).compareToIgnoreCase(jobName(b));
            return c != 0 ? c : Long.compare(ts(a.optString("startDate"), a.optString("startTime")),
                    ts(b.optString("startDate"), b.optString("startTime")));
        });
        JSONArray out = new JSONArray();
        for (JSONObject e : es) {
            JSONObject t = find("taskTypes", "TaskTypeId", e.optString("taskTypeId"));
            long min = Math.max(0, (ts(e.optString("endDate"), e.optString("endTime"))
                    - ts(e.optString("startDate"), e.optString("startTime"))) / 60000);
            out.put(entry().put("Status", or(e.optString("Status"), "Pass")).put("RepairJob", jobName(e)).put("ClockInDate", e.optString("startDate"))
                    .put("ClockInTime", e.optString("startTime")).put("ClockOutDate", e.optString("endDate"))
                    .put("ClockOutTime", e.optString("endTime"))
                    .put("Duration", e.optString("endDate").isEmpty() ? "" : String.format(Locale.US, "%d:%02d", min / 60, min % 60))
                    .put("TaskType", str(t, "TaskTypeName"))
                    .put("ReasonCode", str(find("reasonCodes", "ReasonCodeId", e.optString("reasonId")), "ReasonCodeName"))
                    .put("Productive", t != null && t.optBoolean("productive") ? "T" : "F"));
        }
        return entry().put("ClockInList", out);
    }

    private JSONObject remark(JSONObject p, JSONObject adv) throws JSONException {
        String flag = p.optString("Flag");
        if (flag.equals("2")) {
            JSONArray rs = st.getJSONArray("remarks");
            for (int i = 0; i < rs.length(); i++) {
                if (rs.getJSONObject(i).optString("RemarksId").equals(p.optString("RemarksId"))) {
                    rs.remove(i);
                    break;
                }
            }
            return pass("Remarks deleted").put("RemarksId", p.optString("RemarksId"));
        }
        if (!flag.equals("1")) {
            return fail("Unknown Flag " + flag);
        }
        JSONObject o = orderFor(p);
        String me = adv.getString("SalesAdvisorId"), text = p.optString("mechremarks");
        if (o == null || text.trim().isEmpty()) {
            return fail(o == null ? "Unknown order " + p.optString("orderId") : "Please enter remarks");
        }
        String date = or(p.optString("date"), today()), time = or(p.optString("time"), now());
        JSONObject r = null;
        for (JSONObject x : list("remarks")) {
            if (x.optString("advisorId").equals(me) && x.optString("jobId").equals(p.optString("jobId"))
                    && x.optString("Remarks").equals(text) && x.optString("Date").equals(date) && x.optString("Time").equals(time)) {
                r = x;
            }
        }
        if (r == null) {
            r = new JSONObject().put("RemarksId", nextId()).put("advisorId", me).put("orderId", o.optString("orderId"))
                    .put("jobId", p.optString("jobId")).put("Remarks", text).put("Date", date).put("Time", time);
            st.getJSONArray("remarks").put(r);
        }
        return pass("Remarks saved").put("primaryDBId", p.optString("primaryDBId")).put("RemarksId", r.optString("RemarksId"));
    }

    private JSONObject remarks(JSONObject p) throws JSONException {
        List<JSONObject> rs = new ArrayList<>();
        for (JSONObject r : list("remarks")) {
            if (r.optString("orderId").equals(p.optString("orderId"))) {
                rs.add(r);
            }
        }
        Collections.sort(rs, (a, b) -> Long.compare(ts(a.optString("Date"), a.optString("Time")), ts(b.optString("Date"), b.optString("Time"))));
        JSONArray out = new JSONArray();
        for (JSONObject r : rs) {
            out.put(copy(entry().put("Status", or(r.optString("Status"), "Pass")), r, "Remarks", "Date", "Time", "RemarksId").put("JobName", jobName(r)));
        }
        return entry().put("MechanicRemarksList", out);
    }

    // ---------------------------------------------------------------- colleagues, notifications

    private JSONObject colleagues(JSONObject adv) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : list("advisors")) {
            if (!a.optString("SalesAdvisorId").equals(adv.getString("SalesAdvisorId"))) {
                out.put(entry().put("EmployeeId", a.optString("SalesAdvisorId")).put("EmployeeName", a.optString("SalesAdvisorName")));
            }
        }
        return entry().put("EmployeeList", out);
    }

    private JSONObject notify(JSONObject p, JSONObject adv) throws JSONException {
        String to = p.optString("EmployeeId"), msg = p.optString("Message").trim();
        if (msg.isEmpty()) {
            return fail("Please enter a message");
        }
        if (find("advisors", "SalesAdvisorId", to) == null) {
            return fail("Unknown employee " + to);
        }
        st.getJSONArray("notifications").put(new JSONObject().put("advisorId", to).put("fromId", adv.getString("SalesAdvisorId"))
                .put("Title", adv.optString("SalesAdvisorName")).put("Message", msg).put("Date", today()).put("Time", now()));
        return pass("Notification sent");
    }

    private JSONObject notifications(JSONObject adv) throws JSONException {
        List<JSONObject> ns = notes(adv.getString("SalesAdvisorId"));
        Collections.reverse(ns);
        JSONArray out = new JSONArray();
        for (JSONObject n : ns) {
            out.put(copy(entry(), n, "Title", "Message", "Date", "Time"));
        }
        return entry().put("NotificationList", out);
    }

    private List<JSONObject> notes(String advisorId) {
        List<JSONObject> ns = new ArrayList<>();
        for (JSONObject n : list("notifications")) {
            if (n.optString("advisorId").equals(advisorId)) {
                ns.add(n);
            }
        }
        return ns;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject entry() throws JSONException {
        return new JSONObject().put("Status", "Pass");
    }

    private static JSONObject pass(String message) throws JSONException {
        return entry().put("Message", message);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("Status", "Fail").put("Message", message);
    }

    /** Copies the keys of src (as strings, "" when src is null) into dst. */
    private static JSONObject copy(JSONObject dst, JSONObject src, String... keys) throws JSONException {
        for (String k : keys) {
            dst.put(k, str(src, k));
        }
        return dst;
    }

    private static String str(JSONObject o, String key) {
        return o == null ? "" : o.optString(key);
    }

    private static String or(String s, String fallback) {
        return s.isEmpty() ? fallback : s;
    }

    private List<JSONObject> list(String key) {
        return list(st.optJSONArray(key));
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optString(i));
        }
        return out;
    }

    private static JSONObject in(JSONArray a, String key, String value) {
        for (JSONObject o : list(a)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private JSONObject find(String arrayKey, String key, String value) {
        return in(st.optJSONArray(arrayKey), key, value);
    }

    private JSONObject orderOfJob(String jobId) {
        for (JSONObject o : list("orders")) {
            if (in(o.optJSONArray("jobs"), "JobId", jobId) != null) {
                return o;
            }
        }
        return null;
    }

    /** The order of p's jobId, else the order p's orderId names (the app may send a stale orderId). */
    private JSONObject orderFor(JSONObject p) {
        JSONObject o = orderOfJob(p.optString("jobId"));
        return o != null ? o : find("orders", "orderId", p.optString("orderId"));
    }

    private JSONObject job(String jobId) {
        JSONObject o = orderOfJob(jobId);
        return o == null ? null : in(o.optJSONArray("jobs"), "JobId", jobId);
    }

    private String jobName(JSONObject withJobId) {
        return str(job(withJobId.optString("jobId")), "JobName");
    }

    private static boolean isOpen(JSONObject order) {
        return !order.optString("status").equals("completed");
    }

    private static long completedAt(JSONObject order) {
        return ts(order.optString("Transaction_Date"), order.optString("completedTime"));
    }

    private String nextId() throws JSONException {
        int n = st.optInt("nextId") + 1;
        st.put("nextId", n);
        return String.valueOf(n);
    }

    private static String today() {
        return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("h:mm a", Locale.US).format(new Date());
    }

    /** Epoch millis of an app date (MM-dd-yyyy) and time (h:mm a); 0 when unreadable. */
    private static long ts(String date, String time) {
        try {
            return new SimpleDateFormat("MM-dd-yyyy h:mm a", Locale.US).parse(date + " " + time).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("MM-dd-yyyy", Locale.US).parse(date).getTime();
            } catch (ParseException e2) {
                return 0;
            }
        }
    }
}
