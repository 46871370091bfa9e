// A stand-in for the insurer's servers (API, info files, update check, service-center list, error log)
// and for Google's geocoding web service, for running the app here. It is not the real service.
package stubserver;

import com.fasterxml.jackson.core.type.TypeReference;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

/** The services' state, in memory, and their answers. Callers hold the lock (StubServer.handle). */
public final class Insurer {
    private static final ZoneId BERLIN = ZoneId.of("Europe/Berlin");
    private static final Set<String> FITCASH_UPLOADS = Set.of("FitcashMeasureDocument", "Signature");
    private static final Set<String> BABY_UPLOADS = Set.of("BabyBonusProofImage", "BabyBonusAttachment", "BabyBonusProofSignature");
    private static final Set<String> POTZBLITZ_UPLOADS = Set.of("PotzblitzBooklet", "PotzblitzAttachment");

    private record Token(String subject, boolean service, long expires) {}

    private record Proc(String owner, LocalDateTime created, Map<String, Object> json) {}

    private final Path dataDir;
    private Map<String, Object> cat;
    private List<Map<String, Object>> persons, places;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, Object>> uploads = new HashMap<>();
    private final List<Map<String, Object>> fitcash = new ArrayList<>(), bonuses = new ArrayList<>(),
            babyDone = new ArrayList<>(), babySubDone = new ArrayList<>(), logs = new ArrayList<>();
    private final Map<String, String> fitcashPayout = new HashMap<>();
    private final Set<String> potzblitz = new HashSet<>();
    private final List<Proc> processes = new ArrayList<>();
    private int seq;

    Insurer(Path dataDir) {
        this.dataDir = dataDir;
        reset();
    }

    /** Reloads the data files and forgets everything done since. */
    public synchronized void reset() {
        try {
            cat = StubServer.JSON.readValue(dataDir.resolve("catalogue.json").toFile(), new TypeReference<>() {});
            persons = StubServer.JSON.readValue(dataDir.resolve("members.json").toFile(), new TypeReference<>() {});
            places = StubServer.JSON.readValue(dataDir.resolve("places.json").toFile(), new TypeReference<>() {});
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + dataDir, e);
        }
        for (Map<?, ?> m : List.of(tokens, sessions, uploads, fitcashPayout)) m.clear();
        for (List<?> l : List.of(fitcash, bonuses, babyDone, babySubDone, logs, processes)) l.clear();
        potzblitz.clear();
        seq = 100;
    }

    /** Entries posted to logs.example, oldest first. */
    public synchronized List<Map<String, Object>> logs() {
        return new ArrayList<>(logs);
    }

    /** "available", "not_available", "no_contingent" or "unknown", as /v2/general/system-status reports. */
    public synchronized void setTimeStampingAuthority(String status) {
        cat.put("timeStampingAuthority", status);
    }

    Res route(Req r) {
        String p = r.path;
        switch (r.host) {
            case "api.example":
                return api(r);
            case "info.example":
                List<?> info = (List<?>) map(cat.get("info")).get(p.replaceFirst("^/", ""));
                if (!r.method.equals("GET") || info == null) throw fail(404, "no such file");
                return new Res(200, info);
            case "update-check.example":
                if (r.method.equals("POST") && p.isEmpty()) return updateCheck(r);
                break;
            case "www.insurer.example":
                if (r.method.equals("GET") && p.equals("/service-center-api")) return agencies();
                break;
            case "logs.example":
                if (r.method.equals("POST") && p.equals("/api/log")) return log(r);
                break;
            case "maps.googleapis.com":
                if (r.method.equals("GET") && p.equals("/maps/api/geocode/json")) return geocode(r);
                break;
            default:
        }
        throw fail(404, "no such resource: " + r.method + " " + r.host + p);
    }

    // ---------------------------------------------------------------- api.example

    private Res api(Req r) {
        String p = r.path;
        switch (r.method + " " + p) {
            case "POST /oauth": return oauth(r);
            case "POST /v2/member/registration": return register(r);
            case "POST /v2/member/password-change-request": return passwordChange(r);
            case "GET /v2/member/info": return ok(personJson(member(r), true));
            case "GET /general/faq": return faq(r);
            case "POST /general/session": return session(r);
            case "POST /general/upload": return upload(r);
            case "GET /v2/general/system-status": return ok(obj("timeStampingAuthority", cat.get("timeStampingAuthority")));
            case "GET /v2/member/process": return postbox(r, member(r));
            case "GET /v2/fitcash/measure": return ok(embedded("measure", fitcashMeasures(num(r.query.get("year")))));
            case "GET /fitcash/measure": return ok(embedded("measure", fitcashMeasures(2020)));
            case "GET /v2/fitcash/care-provider": return careProviders(r, member(r));
            case "GET /v2/fitcash/conducted-measure": return fitcashConducted(r, member(r));
            case "POST /v2/fitcash/conducted-measure": return fitcashConduct(r, member(r));
            case "POST /v2/fitcash/conducted-measure-submission": return fitcashSubmit(r, member(r));
            case "GET /v2/baby-bonus/bonus": return bonusList(member(r));
            case "POST /v2/baby-bonus/bonus": return bonusCreate(member(r));
            case "GET /v2/baby-bonus/measure": return ok(babyMeasures("1".equals(r.query.get("returnAll"))));
            case "POST /v2/baby-bonus/bonus-child": return childSave(r, member(r), null);
            case "GET /v2/baby-bonus/conducted-measure": return ok(rowsOf(babyDone, bonus(member(r), r.query.get("bonusId"))));
            case "GET /v2/baby-bonus/conducted-sub-measure": return ok(rowsOf(babySubDone, bonus(member(r), r.query.get("bonusId"))));
            case "POST /v2/baby-bonus/conducted-measure": return babyConduct(r, member(r), false);
            case "POST /v2/baby-bonus/conducted-sub-measure": return babyConduct(r, member(r), true);
            case "POST /v2/baby-bonus/conducted-measure-submission": return babySubmit(r, member(r));
            case "POST /potzblitz/booklet-owner-exists": return bookletOwnerExists(r, member(r));
            case "POST /potzblitz/submission": return potzblitzSubmit(r, member(r));
            default:
        }
        String last = p.substring(p.lastIndexOf('/') + 1);
        if (r.method.equals("GET") && p.equals("/v2/fitcash/conducted-measure-submission/payout-type/" + last)) {
            String type = fitcashPayout.get(str(member(r), "insuranceNumber") + "/" + num(last));
            if (type == null) throw fail(404, "no submission for this year");
            return ok(obj("payout_type", type, "year", num(last)));
        }
        if (r.method.equals("GET") && p.equals("/v2/baby-bonus/conducted-measure-submission/payout-type/" + last)) {
            Object type = bonus(member(r), last).get("payoutType");
            if (type == null) throw fail(404, "no submission for this bonus");
            return ok(obj("payout_type", type));
        }
        if (r.method.equals("PATCH") && p.equals("/v2/baby-bonus/bonus-child/" + last)) {
            Map<String, Object> m = member(r);
            for (Map<String, Object> b : bonusesOf(m))
                for (Map<String, Object> c : list(b.get("children")))
                    if (c.get("id").equals(num(last))) return childSave(r, m, c);
            throw fail(404, "no such child");
        }
        String[] seg = p.split("/");
        if (r.method.equals("GET") && seg.length == 5 && p.startsWith("/service/member-info/")) {
            Token t = token(r);
            if (t == null || !t.service) throw fail(401, "a service token is required");
            Map<String, Object> person = insured(seg[4], date(r.query.get("date_of_birth")));
            if (person == null) throw fail(404, "no insured person with this number and date of birth");
            return ok(personJson(person, false));
        }
        throw fail(404, "no such resource: " + r.method + " " + p);
    }

    private Res oauth(Req r) {
        String grant = r.need("grant_type"), subject;
        boolean service = grant.equals("client_credentials");
        if (grant.equals("existing_member_credentials")) {
            if (!"public".equals(r.form.get("client_id"))) throw oauthError(401, "invalid_client");
            Map<String, Object> p = account(r.need("username"));
            if (p == null || !r.need("password").equals(p.get("password"))) throw oauthError(401, "invalid_grant");
            subject = str(p, "insuranceNumber");
        } else if (service) {
            Map<String, Object> c = map(map(cat.get("clients")).get("service"));
            if (!c.get("id").equals(r.form.get("client_id")) || !c.get("secret").equals(r.form.get("client_secret")))
                throw oauthError(401, "invalid_client");
            subject = str(c, "id");
        } else {
            throw oauthError(400, "unsupported_grant_type");
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, new Token(subject, service, System.currentTimeMillis() + 3_600_000));
        Map<String, Object> res = obj("access_token", access, "expires_in", 3600, "token_type", "Bearer", "scope", null);
        if (!service) res.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        return ok(res);
    }

    private static Fail oauthError(int status, String error) {
        return new Fail(new Res(status, obj("error", error, "status", status, "detail", error)));
    }

    private Res register(Req r) {
        String email = r.need("email"), password = r.need("password");
        String ins = r.need("insurance_number").toUpperCase(), dob = date(r.need("date_of_birth"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "invalid e-mail address");
        if (!ins.matches("[A-Z0-9][0-9]{9}")) throw fail(400, "invalid insurance number");
        checkPassword(password);
        if (LocalDate.parse(dob).isAfter(today().minusYears(15))) throw fail(400, "members must be at least 15 years old");
        Map<String, Object> p = insured(ins, dob);
        if (p == null) throw fail(404, "no insured person with this number and date of birth");
        if (p.get("email") != null) throw fail(409, "this insured person is already registered");
        if (account(email) != null) throw fail599("EMAIL_ALREADY_IN_USE");
        p.put("email", email);
        p.put("password", password);
        return new Res(201, personJson(p, true));
    }

    private Res passwordChange(Req r) {
        String password = r.need("password"), email = r.need("email");
        Map<String, Object> p = insured(r.need("insurance_number"), date(r.need("date_of_birth")));
        if (p == null || !email.equalsIgnoreCase(str(p, "email"))) throw fail(404, "no member with these data");
        checkPassword(password);
        p.put("password", password);
        tokens.values().removeIf(t -> !t.service && t.subject.equals(p.get("insuranceNumber")));
        return ok(obj("status", 200, "detail", "password changed"));
    }

    /** The app's rules (PasswordUtils): 8+ characters, upper and lower case, a digit, a special character. */
    private static void checkPassword(String pw) {
        if (pw.length() < 8 || pw.equals(pw.toLowerCase()) || pw.equals(pw.toUpperCase())
                || !pw.matches("(?s).*\\d.*") || pw.matches("[A-Za-z0-9]*"))
            throw fail(400, "password does not meet the rules");
    }

    private Res faq(Req r) {
        List<Map<String, Object>> all = list(cat.get("faq"));
        int size = r.query.containsKey("page-size") ? num(r.query.get("page-size")) : 25;
        Map<String, Object> res = embedded("faq", all.subList(0, Math.min(size, all.size())));
        res.putAll(obj("page", 1, "page_size", size, "page_count", (all.size() + size - 1) / Math.max(size, 1)));
        return ok(res);
    }

    private Res session(Req r) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, r.need("client_secret"));
        return new Res(201, obj("session_id", id));
    }

    private Res upload(Req r) {
        String session = r.need("session_id"), type = r.need("type");
        if (!sessions.containsKey(session)) throw fail(400, "unknown session");
        if (!FITCASH_UPLOADS.contains(type) && !BABY_UPLOADS.contains(type) && !POTZBLITZ_UPLOADS.contains(type))
            throw fail(400, "unknown upload type " + type);
        Integer size = r.fileSizes.get("file");
        if (size == null || size == 0) throw fail(400, "missing file");
        String id = String.valueOf(++seq);
        uploads.put(id, obj("id", id, "session", session, "type", type, "size", size, "used", false));
        return new Res(201, obj("upload_id", id));
    }

    /** Checks that the named uploads belong to this session (and its secret), fit the programme and are unused; then marks them used. */
    private List<String> takeUploads(String ids, String session, String secret, Set<String> types, String needType, int min) {
        List<String> list = split(ids);
        if (list.size() < min) throw fail(400, "at least " + min + " upload(s) required");
        if (!list.isEmpty() && (session == null || !Objects.equals(sessions.get(session), secret)))
            throw fail(403, "unknown session or wrong client_secret");
        for (String id : list) {
            Map<String, Object> u = uploads.get(id);
            if (u == null || !u.get("session").equals(session)) throw fail(400, "upload " + id + " is not in this session");
            if (!types.contains(str(u, "type"))) throw fail(400, "upload " + id + " has the wrong type");
            if ((Boolean) u.get("used")) throw fail(409, "upload " + id + " was already used");
        }
        if (needType != null && list.stream().noneMatch(id -> needType.equals(uploads.get(id).get("type"))))
            throw fail(400, "an upload of type " + needType + " is required");
        list.forEach(id -> uploads.get(id).put("used", true));
        return list;
    }

    private Res postbox(Req r, Map<String, Object> m) {
        List<String> types = split(r.query.get("types"));
        String from = r.query.get("created_from");
        LocalDate since = from == null ? LocalDate.MIN : LocalDate.parse(date(from));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = processes.size() - 1; i >= 0; i--) {
            Proc pr = processes.get(i);
            if (pr.owner.equals(m.get("insuranceNumber")) && (types.isEmpty() || types.contains(str(pr.json, "type")))
                    && !pr.created.toLocalDate().isBefore(since)) rows.add(pr.json);
        }
        return ok(embedded("process", rows));
    }

    private void process(Map<String, Object> m, String type, String entityType, String description, Integer year) {
        LocalDateTime now = LocalDateTime.now(BERLIN);
        processes.add(new Proc(str(m, "insuranceNumber"), now, obj("referenceId", UUID.randomUUID().toString(), "type", type,
                "entityType", entityType, "entityData", obj("description", description, "year", year),
                "entityCreated", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))));
    }

    // ---------------------------------------------------------------- Fitcash

    private List<Map<String, Object>> fitcashMeasures(int year) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> m : list(cat.get("fitcashMeasures"))) {
            if (num(m.get("validFrom")) > year || num(m.get("validTo")) < year) continue;
            Map<String, Object> c = new LinkedHashMap<>(m);
            c.putAll(obj("year", year, "status", "OPEN", "canBeConducted", year <= today().getYear()));
            res.add(c);
        }
        return res;
    }

    private Res careProviders(Req r, Map<String, Object> m) {
        String phrase = r.query.getOrDefault("searchphrase", "").toLowerCase().trim();
        int size = r.query.containsKey("pageSize") ? num(r.query.get("pageSize")) : 25;
        List<Map<String, Object>> res = list(cat.get("careProviders")).stream()
                .filter(c -> str(c, "zip").startsWith(phrase) || (str(c, "city") + " " + str(c, "practiceName") + " "
                        + str(c, "lastname")).toLowerCase().contains(phrase))
                .limit(size).collect(Collectors.toList());
        return ok(embedded("care_provider", res));
    }

    private Map<String, Object> careProvider(String id) {
        return list(cat.get("careProviders")).stream().filter(c -> id.equals(str(c, "careProviderId"))).findFirst()
                .orElseThrow(() -> fail(400, "unknown care provider " + id));
    }

    private Res fitcashConducted(Req r, Map<String, Object> m) {
        int year = num(r.query.get("year"));
        return ok(embedded("conducted_measure", fitcash.stream().filter(c -> c.get("insuranceNumber").equals(m.get("insuranceNumber"))
                && str(c, "dateConducted").startsWith(year + "-")).collect(Collectors.toList())));
    }

    private Res fitcashConduct(Req r, Map<String, Object> m) {
        String measureId = r.need("measure_id"), date = pastDate(r.need("date_conducted"));
        int year = LocalDate.parse(date).getYear();
        Map<String, Object> measure = fitcashMeasures(year).stream().filter(x -> measureId.equals(str(x, "id"))).findFirst()
                .orElseThrow(() -> fail(404, "no measure " + measureId + " in " + year));
        confirmed(r, "confirmed_that_measure_was_conducted_personally");
        String desc = r.opt("description"), cp = r.opt("care_provider_id"), location = r.opt("location");
        if (cp != null) careProvider(cp);
        if (is(measure, "requiresDescription") && desc == null) throw fail(400, "description required");
        if (is(measure, "requiresCareProvider") && cp == null) throw fail(400, "care provider required");
        if (is(measure, "requiresCareProviderOrLocation") && cp == null && location == null)
            throw fail(400, "care provider or location required");
        for (Map<String, Object> c : fitcash)
            if (c.get("insuranceNumber").equals(m.get("insuranceNumber")) && c.get("measureId").equals(measureId)
                    && str(c, "dateConducted").startsWith(year + "-")
                    && (!is(measure, "allowMultipleConductionsPerYear") || Objects.equals(desc, c.get("description"))))
                throw fail(409, "measure already conducted in " + year);
        List<String> ups = takeUploads(r.form.get("upload_ids"), r.opt("session_id"), r.opt("client_secret"), FITCASH_UPLOADS, null, 1);
        Map<String, Object> row = obj("id", String.valueOf(++seq), "measureId", measureId, "description", desc,
                "confirmedThatMeasureWasConductedPersonally", true, "conductedMeasureSubmissionId", null,
                "insuranceNumber", m.get("insuranceNumber"), "careProviderId", cp, "dateConducted", date,
                "location", location, "uploadIds", ups);
        fitcash.add(row);
        process(m, "FitcashConductedMeasure", str(measure, "name"), desc, null);
        return new Res(201, row);
    }

    private Res fitcashSubmit(Req r, Map<String, Object> m) {
        int year = num(r.need("year"));
        String payout = payoutType(r), key = m.get("insuranceNumber") + "/" + year;
        confirmed(r, "accepted_terms_and_conditions");
        timestampAvailable();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : split(r.form.get("conducted_measure_ids"))) {
            Map<String, Object> c = fitcash.stream().filter(x -> x.get("id").equals(id)
                    && x.get("insuranceNumber").equals(m.get("insuranceNumber"))).findFirst()
                    .orElseThrow(() -> fail(404, "no conducted measure " + id));
            if (!str(c, "dateConducted").startsWith(year + "-")) throw fail(400, "conducted measure " + id + " is not of " + year);
            if (c.get("conductedMeasureSubmissionId") != null) throw fail599("ALREADY_SUBMITTED");
            rows.add(c);
        }
        long precaution = rows.stream().filter(c -> "PrecautionaryMeasures".equals(category(c))).count();
        if (precaution == 0 && rows.size() < 2) throw fail599("NUMBER_OF_CONDUCTED_MEASURES_FOR_YEAR_NOT_SUFFICIENT");
        if (fitcashPayout.containsKey(key) && !fitcashPayout.get(key).equals(payout))
            throw fail(400, "payout type for " + year + " is " + fitcashPayout.get(key));
        String id = UUID.randomUUID().toString();
        rows.forEach(c -> c.put("conductedMeasureSubmissionId", id));
        fitcashPayout.put(key, payout);
        process(m, "FitcashConductedMeasureSubmission", "Fitcash", null, year);
        return new Res(201, obj("id", id, "year", year, "payout_type", payout,
                "conducted_measure_ids", rows.stream().map(c -> c.get("id")).collect(Collectors.toList())));
    }

    private String category(Map<String, Object> conducted) {
        return list(cat.get("fitcashMeasures")).stream().filter(x -> x.get("id").equals(conducted.get("measureId")))
                .map(x -> str(x, "category")).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- Baby bonus

    private List<Map<String, Object>> bonusesOf(Map<String, Object> m) {
        return bonuses.stream().filter(b -> b.get("insuranceNumber").equals(m.get("insuranceNumber"))).collect(Collectors.toList());
    }

    private Map<String, Object> bonus(Map<String, Object> m, String id) {
        int n = num(id);
        return bonusesOf(m).stream().filter(b -> b.get("id").equals(n)).findFirst().orElseThrow(() -> fail(404, "no such bonus"));
    }

    private Res bonusList(Map<String, Object> m) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> b : bonusesOf(m))
            res.add(obj("id", b.get("id"), "insuranceNumber", b.get("insuranceNumber"),
                    "children", list(b.get("children")).stream().map(Insurer::childJson).collect(Collectors.toList())));
        return ok(res);
    }

    private Res bonusCreate(Map<String, Object> m) {
        if (bonusesOf(m).stream().anyMatch(b -> b.get("payoutType") == null))
            throw fail(409, "there is a baby bonus that has not been redeemed yet");
        Map<String, Object> b = obj("id", ++seq, "insuranceNumber", m.get("insuranceNumber"), "children", new ArrayList<>(),
                "payoutType", null);
        bonuses.add(b);
        return new Res(201, obj("id", b.get("id"), "insuranceNumber", b.get("insuranceNumber"), "children", List.of()));
    }

    private Res childSave(Req r, Map<String, Object> m, Map<String, Object> child) {
        String name = r.need("name"), ins = r.opt("insurance_number"), dob = r.opt("date_of_birth");
        if ((ins == null) != (dob == null)) throw fail(400, "insurance_number and date_of_birth go together");
        if (ins != null && insured(ins, date(dob)) == null) throw fail(404, "no insured person with this number and date of birth");
        if (child == null) {
            Map<String, Object> b = bonus(m, r.need("bonus_id"));
            child = obj("id", ++seq, "bonusId", b.get("id"));
            list(b.get("children")).add(child);
        }
        child.putAll(obj("name", name, "insuranceNumber", ins == null ? null : ins.toUpperCase(),
                "dateOfBirth", ins == null ? null : date(dob)));
        return new Res(r.method.equals("POST") ? 201 : 200, childJson(child));
    }

    /** Children's birth dates go out in the server's format (yyyy-MM-dd), as they are stored. */
    private static Map<String, Object> childJson(Map<String, Object> c) {
        return new LinkedHashMap<>(c);
    }

    private List<Map<String, Object>> babyMeasures(boolean all) {
        int year = today().getYear();
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> m : list(cat.get("babyBonusMeasures"))) {
            if (!all && (num(m.get("validFrom")) > year || num(m.get("validTo")) < year)) continue;
            Map<String, Object> c = new LinkedHashMap<>(m);
            c.put("subMeasures", list(m.get("subMeasures")).stream().map(s -> {
                Map<String, Object> sc = new LinkedHashMap<>(s);
                sc.put("measureId", m.get("id"));
                return sc;
            }).collect(Collectors.toList()));
            res.add(c);
        }
        return res;
    }

    private static List<Map<String, Object>> rowsOf(List<Map<String, Object>> rows, Map<String, Object> bonus) {
        return rows.stream().filter(x -> x.get("bonusId").equals(bonus.get("id"))).collect(Collectors.toList());
    }

    private Res babyConduct(Req r, Map<String, Object> m, boolean sub) {
        Map<String, Object> b = bonus(m, r.need("bonus_id"));
        int measureId = num(r.need("measure_id"));
        Map<String, Object> measure = list(cat.get("babyBonusMeasures")).stream().filter(x -> x.get("id").equals(measureId))
                .findFirst().orElseThrow(() -> fail(404, "no such measure"));
        String childId = r.opt("bonus_child_id");
        Map<String, Object> child = childId == null ? null : list(b.get("children")).stream()
                .filter(c -> c.get("id").equals(num(childId))).findFirst().orElseThrow(() -> fail(404, "no such child"));
        if ("Child".equals(measure.get("canBeConductedBy")) != (child != null))
            throw fail(400, "this measure is for " + measure.get("canBeConductedBy"));
        String date = pastDate(r.need("date_conducted")), cp = r.opt("care_provider_id");
        confirmed(r, "confirmed_that_measure_was_conducted_personally");
        if (cp != null && !is(measure, "allowProofTypeCareProvider")) throw fail(400, "no care provider proof for this measure");
        if (cp != null) careProvider(cp);
        Object childKey = child == null ? null : child.get("id");
        List<Map<String, Object>> subs = list(measure.get("subMeasures"));
        List<Map<String, Object>> subsDone = babySubDone.stream().filter(x -> x.get("bonusId").equals(b.get("id"))
                && Objects.equals(x.get("bonusChildId"), childKey) && x.get("measureId").equals(measureId)).collect(Collectors.toList());
        Integer subId = sub ? num(r.need("sub_measure_id")) : null;
        if (sub && subs.stream().noneMatch(s -> s.get("id").equals(subId))) throw fail(404, "no such sub-measure");
        if (sub ? subsDone.stream().anyMatch(x -> x.get("subMeasureId").equals(subId))
                : babyDone.stream().anyMatch(x -> x.get("bonusId").equals(b.get("id")) && Objects.equals(x.get("bonusChildId"), childKey)
                        && x.get("measureId").equals(measureId)))
            throw fail(409, "already conducted");
        List<String> ups;
        if (!sub && !subs.isEmpty()) {
            if (subsDone.size() < subs.size()) throw fail(400, "not all sub-measures are conducted");
            ups = List.of();
        } else {
            if (cp == null && !is(measure, "allowProofTypeImage")) throw fail(400, "this measure needs a care provider's proof");
            ups = takeUploads(r.form.get("upload_ids[]"), r.opt("session_id"), r.opt("client_secret"), BABY_UPLOADS, null,
                    cp == null ? 1 : 0);
        }
        Map<String, Object> row;
        if (sub) {
            row = obj("measureId", measureId, "subMeasureId", subId, "bonusChildId", childKey, "bonusId", b.get("id"),
                    "conductedMeasureSubmissionId", null, "uuid", UUID.randomUUID().toString());
            babySubDone.add(row);
        } else {
            row = obj("id", ++seq, "measureId", measureId, "bonusChildId", childKey, "bonusId", b.get("id"), "uploadIds", ups,
                    "dateConducted", date, "confirmedThatMeasureWasConductedPersonally", true, "careProviderId", cp,
                    "uuid", UUID.randomUUID().toString(), "submissionUuid", null,
                    "insuranceNumber", child == null ? m.get("insuranceNumber") : child.get("insuranceNumber"));
            babyDone.add(row);
            process(m, "BabyBonusConductedMeasure", str(measure, "name"), child == null ? null : str(child, "name"), null);
        }
        return new Res(201, row);
    }

    private Res babySubmit(Req r, Map<String, Object> m) {
        Map<String, Object> b = bonus(m, r.need("bonus_id"));
        String payout = payoutType(r), iban = r.opt("iban");
        confirmed(r, "accepted_terms_and_conditions");
        if (iban != null && !iban.replace(" ", "").matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) throw fail(400, "invalid IBAN");
        timestampAvailable();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String uuid : split(r.form.get("conducted_measure_uuids[]"))) {
            Map<String, Object> c = rowsOf(babyDone, b).stream().filter(x -> x.get("uuid").equals(uuid)).findFirst()
                    .orElseThrow(() -> fail(404, "no conducted measure " + uuid + " in this bonus"));
            if (c.get("submissionUuid") != null) throw fail599("ALREADY_SUBMITTED");
            rows.add(c);
        }
        if (rows.isEmpty()) throw fail599("NUMBER_OF_CONDUCTED_MEASURES_FOR_YEAR_NOT_SUFFICIENT");
        if (b.get("payoutType") != null && !b.get("payoutType").equals(payout)) throw fail(400, "payout type is " + b.get("payoutType"));
        String uuid = UUID.randomUUID().toString();
        for (Map<String, Object> c : rows) {
            c.put("submissionUuid", uuid);
            for (Map<String, Object> s : babySubDone)
                if (s.get("bonusId").equals(c.get("bonusId")) && Objects.equals(s.get("bonusChildId"), c.get("bonusChildId"))
                        && s.get("measureId").equals(c.get("measureId"))) s.put("conductedMeasureSubmissionId", uuid);
        }
        b.put("payoutType", payout);
        process(m, "BabyBonusConductedMeasureSubmission", "Baby-Bonus", null, today().getYear());
        return new Res(201, obj("uuid", uuid, "bonus_id", b.get("id"), "payout_type", payout,
                "conducted_measure_uuids", rows.stream().map(c -> c.get("uuid")).collect(Collectors.toList())));
    }

    // ---------------------------------------------------------------- Potzblitz

    private Res bookletOwnerExists(Req r, Map<String, Object> m) {
        return ok(obj("booklet_owner_exists", insured(r.need("insurance_number"), date(r.need("date_of_birth"))) != null));
    }

    private Res potzblitzSubmit(Req r, Map<String, Object> m) {
        String ins = r.need("insurance_number_of_booklet_owner").toUpperCase(), dob = date(r.need("date_of_birth_of_booklet_owner"));
        int year = num(r.need("year"));
        String payout = payoutType(r);
        confirmed(r, "accepted_terms_and_conditions");
        if (year > today().getYear() || year < today().getYear() - 1) throw fail(400, "booklets of " + year + " cannot be submitted");
        timestampAvailable();
        if (insured(ins, dob) == null) throw fail599("BOOKLET_OWNER_DOES_NOT_EXIST");
        if (potzblitz.contains(ins + "/" + year)) throw fail599("ALREADY_SUBMITTED");
        List<String> ups = takeUploads(r.form.get("upload_ids"), r.opt("session_id"), r.opt("client_secret"), POTZBLITZ_UPLOADS,
                "PotzblitzBooklet", 1);
        potzblitz.add(ins + "/" + year);
        process(m, "PotzblitzSubmission", "Potzblitz", null, year);
        return new Res(201, obj("insurance_number_of_booklet_owner", ins, "year", year, "payout_type", payout, "upload_ids", ups));
    }

    // ---------------------------------------------------------------- the other hosts

    private Res updateCheck(Req r) {
        Map<String, Object> c = map(map(cat.get("clients")).get("basic"));
        String[] auth = r.basic();
        if (auth == null || !auth[0].equals(c.get("name")) || !auth[1].equals(c.get("password")))
            throw fail(401, "wrong client credentials");
        String app = r.need("os") + " " + r.need("bundleId"), local = r.need("localVersion");
        String latest = str(map(cat.get("latestVersions")), app);
        if (latest == null) throw fail(404, "unknown app " + app);
        int[] a = version(local), b = version(latest);
        int cmp = 0;
        for (int i = 0; i < Math.max(a.length, b.length) && cmp == 0; i++)
            cmp = Integer.compare(i < a.length ? a[i] : 0, i < b.length ? b[i] : 0);
        return ok(obj("updatesAvailable", cmp < 0, "storeVersion", latest));
    }

    private static int[] version(String v) {
        return Arrays.stream(v.split("\\D+")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
    }

    private Res agencies() {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> a : list(cat.get("agencies"))) {
            Map<String, Object> c = new LinkedHashMap<>(a);
            Object lat = c.remove("lat"), lng = c.remove("lng");
            c.put("googleImage", "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng
                    + "&zoom=15&size=640x320&markers=" + lat + "," + lng);
            res.add(c);
        }
        return new Res(200, res);
    }

    private Res log(Req r) {
        Map<String, Object> c = map(map(cat.get("clients")).get("log"));
        String[] auth = r.basic();
        if (auth == null || !auth[0].equals(c.get("user")) || !auth[1].equals(c.get("password"))) throw fail(401, "wrong credentials");
        Map<String, Object> entry = new LinkedHashMap<>();
        for (String f : List.of("timestamp", "application", "version", "device", "os", "logLevel", "message")) entry.put(f, r.need(f));
        entry.put("detail", r.form.getOrDefault("detail", ""));
        if (!Set.of("ERROR", "WARNING", "INFO").contains(entry.get("logLevel"))) throw fail(400, "unknown logLevel");
        logs.add(entry);
        return new Res(201, obj("result", "created", "id", logs.size()));
    }

    /** Google's answer shape: 200 with a status; results from places.json whose name, postcode and city hold every word asked for. */
    private Res geocode(Req r) {
        // Any non-blank key is accepted here, while Google's geocoding service also answers
        // REQUEST_DENIED for a key that is not valid.
        if (r.query.getOrDefault("key", "").isBlank())
            return ok(obj("error_message", "You must use an API key.", "results", List.of(), "status", "REQUEST_DENIED"));
        String address = r.query.getOrDefault("address", "").replace('+', ' ').toLowerCase().trim();
        if (address.isEmpty()) return ok(obj("results", List.of(), "status", "INVALID_REQUEST"));
        List<String> words = Arrays.stream(address.split("[\\s,]+")).filter(w -> !Set.of("deutschland", "germany").contains(w))
                .collect(Collectors.toList());
        List<Map<String, Object>> results = new ArrayList<>();
        // Only places listed in places.json can be found, and only when every word of the address
        // occurs in their name, postcode and city text, whereas Google geocodes addresses in
        // general.
        for (Map<String, Object> p : places) {
            String text = (p.get("name") + " " + p.get("postcode") + " " + p.get("city")).toLowerCase();
            if (!words.stream().allMatch(text::contains)) continue;
            // Results carry no address_components and no viewport, and location_type and types are
            // fixed, whereas Google's results include those fields and vary them with the match.
            results.add(obj("formatted_address", p.get("name") + ", " + p.get("postcode") + " " + p.get("city") + ", Deutschland",
                    "geometry", obj("location", obj("lat", p.get("lat"), "lng", p.get("lng")), "location_type", "APPROXIMATE"),
                    "place_id", p.get("id"), "types", List.of("locality", "political")));
        }
        return ok(obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    // ---------------------------------------------------------------- helpers

    private Token token(Req r) {
        String b = r.bearer();
        Token t = b == null ? null : tokens.get(b);
        if (t != null && t.expires < System.currentTimeMillis()) {
            tokens.remove(b);
            return null;
        }
        return t;
    }

    /** The member whose bearer token came with the request; otherwise 401. */
    private Map<String, Object> member(Req r) {
        Token t = token(r);
        if (t == null || t.service) throw fail(401, "a member's bearer token is required");
        return persons.stream().filter(p -> t.subject.equals(p.get("insuranceNumber"))).findFirst().orElseThrow();
    }

    private Map<String, Object> insured(String ins, String isoDob) {
        return persons.stream().filter(p -> ins.trim().equalsIgnoreCase(str(p, "insuranceNumber")) && isoDob.equals(p.get("dateOfBirth")))
                .findFirst().orElse(null);
    }

    private Map<String, Object> account(String email) {
        return persons.stream().filter(p -> email.trim().equalsIgnoreCase(str(p, "email"))).findFirst().orElse(null);
    }

    private static Map<String, Object> personJson(Map<String, Object> p, boolean withAccount) {
        Map<String, Object> res = obj("insuranceNumber", p.get("insuranceNumber"), "dateOfBirth", p.get("dateOfBirth"),
                "firstname", p.get("firstname"), "lastname", p.get("lastname"));
        if (withAccount) res.putAll(obj("email", p.get("email"), "isEmployee", Boolean.TRUE.equals(p.get("isEmployee"))));
        return res;
    }

    private void timestampAvailable() {
        String s = String.valueOf(cat.get("timeStampingAuthority"));
        if (s.equals("no_contingent")) throw fail599("NO_TIMESTAMP_CONTINGENT_LEFT");
        if (!s.equals("available")) throw fail599("COULD_NOT_WRITE_TIMESTAMP");
    }

    private static String payoutType(Req r) {
        String t = r.need("payout_type");
        if (!t.equals("Cash") && !t.equals("BonusPoints")) throw fail(400, "payout_type must be Cash or BonusPoints");
        return t;
    }

    private static void confirmed(Req r, String field) {
        if (!"1".equals(r.form.get(field))) throw fail(400, field + " must be 1");
    }

    private static LocalDate today() {
        return LocalDate.now(BERLIN);
    }

    /** yyyy-MM-dd from yyyy-MM-dd or dd.MM.yyyy; anything else answers 400. */
    static String date(String s) {
        try {
            String t = s.trim().replaceFirst("^(\\d{2})\\.(\\d{2})\\.(\\d{4})$", "$3-$2-$1");
            return LocalDate.parse(t).toString();
        } catch (Exception e) {
            throw fail(400, "not a date: " + s);
        }
    }

    private static String pastDate(String s) {
        String d = date(s);
        if (LocalDate.parse(d).isAfter(today())) throw fail(400, "date lies in the future");
        return d;
    }

    static int num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            throw fail(400, "not a number: " + o);
        }
    }

    private static boolean is(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }

    private static List<String> split(String s) {
        return s == null ? List.of() : Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static Map<String, Object> embedded(String name, List<Map<String, Object>> items) {
        return obj("_embedded", obj(name, items), "total_items", items.size());
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? null : v.toString();
    }

    private static Res ok(Object body) {
        return new Res(200, body);
    }

    private static Fail fail(int status, String detail) {
        return new Fail(status, detail);
    }

    private static Fail fail599(String code) {
        return new Fail(new Res(599, obj("status", 599, "errorCode", code, "referenceId", UUID.randomUUID().toString())));
    }
}
