/*
 * The state and the answers of the cloud stand-in (see CloudServer): accounts made by adduser_2,
 * the seeded devices with their state, shares, timers, message settings, the seeded cities and
 * messages. Each gettype is answered from that state with the reply keys the app parses.
 */
package stub.cloud;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class CloudApi {
	private static final String[] MSG_TYPES = { "FT1", "FT2", "ON", "OF", "TM" };

	private static class Device {
		String outlet, name, owner, air, online;
		int bits, fan, timer, light, pm, humi, humiSetting, degree, voc, hepa, carbon, tio2;
		Map<String, Integer> msgDefs = new LinkedHashMap<String, Integer>();
		List<Map<String, String>> timers = new ArrayList<Map<String, String>>();

		String nature() {
			return String.format("AA_%02X%02X%02X%04X_%s", pm, humi, humiSetting, degree, air);
		}

		String control() {
			return String.format("AA_%02X%02X%02X00", bits, fan, timer);
		}

		String filter() {
			return String.format("AA_%04X%04X%04X%04X", voc, hepa, carbon, tio2);
		}
	}

	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();
	private final List<String[]> cities = new ArrayList<String[]>();
	private final List<String[]> messages = new ArrayList<String[]>();
	private int seq = 1;

	CloudApi(File seed) throws IOException {
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("device")) {
				Device d = new Device();
				d.outlet = f[1].toUpperCase(Locale.ROOT);
				d.name = f[2];
				d.owner = f[3];
				d.bits = Integer.parseInt(f[4], 16);
				d.fan = n(f, 5);
				d.timer = n(f, 6);
				d.light = n(f, 7);
				d.pm = n(f, 8);
				d.humi = n(f, 9);
				d.humiSetting = n(f, 10);
				d.degree = n(f, 11);
				d.air = f[12];
				d.voc = n(f, 13);
				d.hepa = n(f, 14);
				d.carbon = n(f, 15);
				d.tio2 = n(f, 16);
				d.online = f[17];
				devices.put(d.outlet, d);
			} else if (f[0].equals("city")) {
				cities.add(f);
			} else if (f[0].equals("msg")) {
				f[2] = f[2].toUpperCase(Locale.ROOT);
				messages.add(f);
			}
		}
	}

	synchronized String answer(Map<String, String> q) {
		return json(reply(q));
	}

	private Object reply(Map<String, String> q) {
		String type = p(q, "gettype");
		switch (type) {
		case "checkemail":
			return status(byEmail(p(q, "emailuser")) == null ? "1" : "3");
		case "adduser_2":
			return addUser(q);
		case "checkuser":
			return checkUser(q);
		case "resetpassword":
			return status(byEmail(p(q, "emailuser")) == null ? "0" : "1");
		case "setpushtoken":
			return setPushToken(q);
		case "getplugauth":
		case "getplugauth_2":
			return deviceList(p(q, "phone"));
		case "getmultistatus":
			return multiStatus(q);
		case "setstatepara":
			return setState(q);
		case "getiplugtimer":
			return timers(q);
		case "addiplugtimerbygroup":
			return addTimer(q);
		case "deliplugtimerbygroup":
		case "settimerdisabledbygroup":
			return changeTimer(q, type.startsWith("del"));
		case "getiplugmessgebydevicetype":
			return messages(q);
		case "getiplugmessgedefall":
			return msgDefs(device(q));
		case "setonemsgdef":
			return setMsgDef(q);
		case "getplugauth_5":
			return shareList(p(q, "phone"));
		case "searchfriend":
			return searchFriend(q);
		case "addplugauth":
			return addShare(q);
		case "delplugauthbyid":
			return delShare(q);
		case "getsearchcityinfo":
			return searchCity(q);
		case "getaqiinfo":
			return aqi(q);
		default:
			return obj("status", "0", "msg", "unknown gettype");
		}
	}

	// accounts

	private Object addUser(Map<String, String> q) {
		String phone = p(q, "phone");
		if (phone.isEmpty())
			return obj("status", "0", "msg", "no phone");
		Map<String, String> a = accounts.get(phone);
		if (a == null) {
			a = new HashMap<String, String>(q);
			a.remove("gettype");
			a.remove("clientphone");
			a.remove("hashkey");
			a.remove("hashtoken");
			a.put("userid", String.valueOf(seq++));
			a.put("usertoken", UUID.randomUUID().toString().replace("-", ""));
			a.put("since", now());
			accounts.put(phone, a);
		} else if (!p(q, "devicetoken").isEmpty()) {
			a.put("devicetoken", p(q, "devicetoken"));
		}
		return obj("status", "1", "data", obj("userid", a.get("userid"), "usertoken", a.get("usertoken")));
	}

	private Object checkUser(Map<String, String> q) {
		String phone = p(q, "phone");
		Map<String, String> a = null;
		if (p(q, "accounttype").equals("2")) {
			String fb = p(q, "fbiduser");
			for (Map<String, String> b : accounts.values())
				if (p(b, "accounttype").equals("2") && (!phone.isEmpty() && phone.equals(p(b, "phone"))
						|| !fb.isEmpty() && fb.equals(p(b, "fbiduser"))))
					a = b;
			if (a == null)
				return status("0");
		} else {
			a = accounts.get(phone);
			if (a == null)
				return status("0");
			if (!p(a, "passworduser").equals(p(q, "passworduser")))
				return status("3");
		}
		return obj("status", "1", "data", obj("userId", p(a, "userid"), "userToken", p(a, "usertoken"),
				"phone", p(a, "phone"), "phoneUser", p(a, "phoneuser"), "userName", p(a, "username"),
				"userNameUser", p(a, "usernameuser"), "sexUser", p(a, "sexuser", "0"), "birthUser", p(a, "birthuser", "0"),
				"emialUser", p(a, "emailuser"), "isVerified", "1", "picUser", p(a, "pic", "0"),
				"sinaIdUser", p(a, "sinaiduser"), "fbIdUser", p(a, "fbiduser")));
	}

	private Object setPushToken(Map<String, String> q) {
		Map<String, String> a = accounts.get(p(q, "phone"));
		if (a == null)
			return status("0");
		a.put("devicetoken", p(q, "devicetoken"));
		return status("1");
	}

	private Map<String, String> byEmail(String email) {
		for (Map<String, String> a : accounts.values())
			if (p(a, "emailuser").equalsIgnoreCase(email.trim()))
				return a;
		return null;
	}

	// devices and their state

	private boolean owns(Map<String, String> a, Device d) {
		return a != null && d.owner.equalsIgnoreCase(p(a, "emailuser"));
	}

	private Map<String, String> owner(Device d) {
		return byEmail(d.owner);
	}

	private String ownerPhone(Device d) {
		Map<String, String> a = owner(d);
		if (a != null)
			return p(a, "phone");
		StringBuilder key = new StringBuilder();
		for (char c : d.owner.toCharArray())
			key.append(String.format("%02d", c - 25));
		return key.toString();
	}

	private Map<String, Object> record(Device d, String owner, String flag, String friend, String fname,
			String authId, String since, String accepted) {
		Map<String, String> a = owner(d);
		return obj("userName", owner, "adminFlag", flag, "outletID", d.outlet, "friend", friend, "fname", fname,
				"device", d.name, "aucode", "", "recTime", since, "wifissid", "", "pic", "0", "dataUpdate", "0",
				"userNameUser", a == null ? "" : p(a, "username"), "userEmail", d.owner, "authID", authId,
				"accepted", accepted);
	}

	private Object deviceList(String phone) {
		Map<String, String> a = accounts.get(phone);
		List<Object> rows = new ArrayList<Object>();
		for (Device d : devices.values())
			if (owns(a, d))
				rows.add(record(d, phone, "A", phone, p(a, "username"), "", p(a, "since"), "1"));
		for (Map<String, String> s : shares)
			if (s.get("friend").equals(phone)) {
				s.put("accepted", "1");
				Device d = devices.get(s.get("outlet"));
				rows.add(record(d, ownerPhone(d), "U", phone, s.get("fname"), s.get("id"), s.get("since"), "1"));
			}
		return obj("status", a == null ? "0" : "1", "data", rows);
	}

	private Object multiStatus(Map<String, String> q) {
		List<Object> rows = new ArrayList<Object>();
		for (String id : p(q, "outletid").split(",")) {
			Device d = devices.get(id.trim().toUpperCase(Locale.ROOT));
			if (d != null)
				rows.add(obj("OUTLET_ID", d.outlet, "NatureValue", d.nature(), "ControlValue", d.control(),
						"FilterValue", d.filter(), "ONLINE", d.online));
		}
		return obj("status", rows.isEmpty() ? "0" : "1", "data", rows);
	}

	private Object setState(Map<String, String> q) {
		Device d = device(q);
		String para = p(q, "targetpara").toUpperCase(Locale.ROOT);
		if (d == null || !para.matches("FF011[1236][0-9A-F]{2}"))
			return obj("status", "-1", "msg", "unknown outletid or targetpara");
		int value = Integer.parseInt(para.substring(6), 16);
		switch (para.charAt(5)) {
		case '1':
			d.fan = value;
			d.bits &= ~0x02;
			break;
		case '2':
			d.timer = value;
			break;
		case '3':
			d.bits = value;
			break;
		default:
			d.light = value;
		}
		return obj("status", "0", "data", obj("statepara",
				d.nature() + "," + d.control() + "," + d.filter() + "," + d.online));
	}

	private Device device(Map<String, String> q) {
		return devices.get(p(q, "outletid").toUpperCase(Locale.ROOT));
	}

	// timers: one group per add, one row per weekday of the group

	private Object timers(Map<String, String> q) {
		Device d = device(q);
		List<Object> rows = new ArrayList<Object>();
		if (d != null)
			for (Map<String, String> g : d.timers)
				for (int day = 0; day < 7; day++)
					if (g.get("weekdays").charAt(day) == '1')
						rows.add(obj("ID", String.valueOf(Integer.parseInt(g.get("id")) * 10 + day),
								"GROUP_ID", g.get("id"), "WEEK_DAY", day, "ONCE", p(g, "once", "0"),
								"TRIGER_TIME", g.get("trigertime"), "END_TIME", g.get("endtime"), "STATE", p(g, "target"),
								"USER_PHONE", p(g, "phone"), "USER_ID", p(g, "userid"), "TIME_STAMP", g.get("stamp"),
								"DATA_UPDATE", g.get("update"), "TITLE", p(g, "title"), "DISABLED", p(g, "disabled", "0")));
		return obj("status", d == null ? "0" : "1", "data", rows);
	}

	private Object addTimer(Map<String, String> q) {
		Device d = device(q);
		if (d == null || !p(q, "trigertime").matches("-?\\d+") || !p(q, "endtime").matches("-?\\d+")
				|| !p(q, "weekdays").matches("[01]{7}"))
			return status("0");
		Map<String, String> g = new HashMap<String, String>(q);
		g.put("id", String.valueOf(seq++));
		g.put("stamp", String.valueOf(System.currentTimeMillis() / 1000));
		g.put("update", now());
		d.timers.add(g);
		return obj("status", "1", "groupid", g.get("id"));
	}

	private Object changeTimer(Map<String, String> q, boolean delete) {
		Device d = device(q);
		if (d != null)
			for (Iterator<Map<String, String>> i = d.timers.iterator(); i.hasNext();) {
				Map<String, String> g = i.next();
				if (g.get("id").equals(p(q, "groupid"))) {
					if (delete) {
						i.remove();
					} else {
						g.put("disabled", p(q, "disabled").equals("1") ? "1" : "0");
						g.put("update", now());
					}
					return status("1");
				}
			}
		return status("0");
	}

	// notifications

	private Object messages(Map<String, String> q) {
		String receiver = p(q, "receiver");
		Map<String, String> a = accounts.get(receiver);
		Device only = device(q);
		List<Object> rows = new ArrayList<Object>();
		for (String[] m : messages) {
			Device d = devices.get(m[2]);
			if (d != null && (only == null || only == d) && (owns(a, d) || share(d.outlet, receiver) != null))
				rows.add(obj("ID", m[1], "MSG_TYPE", m[3], "MSG_CONTENT", m[5], "OUTLET_ID", d.outlet, "DEVICE", d.name,
						"ISAPPLY", "0", "RECEIVER", receiver, "REC_TIME", m[4]));
		}
		return obj("status", "1", "data", rows);
	}

	private Object msgDefs(Device d) {
		List<Object> rows = new ArrayList<Object>();
		if (d != null) {
			Map<String, Integer> defs = new LinkedHashMap<String, Integer>();
			for (String t : MSG_TYPES)
				defs.put(t, 1);
			defs.putAll(d.msgDefs);
			for (Map.Entry<String, Integer> e : defs.entrySet())
				rows.add(obj("MSG_TYPE", e.getKey(), "IS_ON", e.getValue()));
		}
		return obj("status", d == null ? "0" : "1", "data", rows);
	}

	private Object setMsgDef(Map<String, String> q) {
		Device d = device(q);
		if (d == null || p(q, "msgtype").isEmpty())
			return obj("status", "0", "data", new ArrayList<Object>());
		d.msgDefs.put(p(q, "msgtype").toUpperCase(Locale.ROOT), p(q, "msgvalue").equals("1") ? 1 : 0);
		return msgDefs(d);
	}

	// sharing

	private Map<String, String> share(String outlet, String friend) {
		for (Map<String, String> s : shares)
			if (s.get("outlet").equals(outlet) && s.get("friend").equals(friend))
				return s;
		return null;
	}

	private Object shareList(String phone) {
		Map<String, String> a = accounts.get(phone);
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> s : shares) {
			Device d = devices.get(s.get("outlet"));
			if (owns(a, d))
				rows.add(record(d, phone, "U", s.get("friend"), s.get("fname"), s.get("id"), s.get("since"),
						s.get("accepted")));
		}
		return obj("status", a == null ? "0" : "1", "data", rows);
	}

	private Object searchFriend(Map<String, String> q) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> a : accounts.values())
			if (p(a, "emailuser").equalsIgnoreCase(p(q, "friendemail").trim()))
				rows.add(obj("userID", p(a, "userid"), "phone", p(a, "phone"), "userName", p(a, "username"),
						"emailUser", p(a, "emailuser")));
		return obj("status", "1", "data", rows);
	}

	private Object addShare(Map<String, String> q) {
		Device d = device(q);
		String friend = p(q, "friendphone");
		if (d == null || !accounts.containsKey(friend) || friend.equals(ownerPhone(d)))
			return status("0");
		if (share(d.outlet, friend) == null) {
			Map<String, String> s = new HashMap<String, String>();
			s.put("id", String.valueOf(seq++));
			s.put("outlet", d.outlet);
			s.put("friend", friend);
			s.put("fname", p(q, "friendname"));
			s.put("accepted", "0");
			s.put("since", now());
			shares.add(s);
		}
		return status("1");
	}

	private Object delShare(Map<String, String> q) {
		for (Iterator<Map<String, String>> i = shares.iterator(); i.hasNext();)
			if (i.next().get("id").equals(p(q, "authid"))) {
				i.remove();
				return status("1");
			}
		return status("0");
	}

	// cities and air quality

	private static String cityName(String[] c, String lang) {
		return lang.equals("chs") ? c[4] : lang.equals("cht") ? c[3] : c[2];
	}

	private Object searchCity(Map<String, String> q) {
		String name = p(q, "locname").trim().toUpperCase(Locale.ROOT);
		List<Object> rows = new ArrayList<Object>();
		for (String[] c : cities)
			if ((c[2] + "\t" + c[3] + "\t" + c[4]).toUpperCase(Locale.ROOT).contains(name))
				rows.add(obj("LOC_ORDER", c[1], "LOC_EN", c[2], "LOC_TC", c[3], "LOC_SC", c[4],
						"LOC_DESC", cityName(c, p(q, "lang"))));
		return obj("status", "1", "data", obj("DATA", rows));
	}

	private Object aqi(Map<String, String> q) {
		for (String[] c : cities)
			if (c[1].equals(p(q, "locid")))
				return obj("status", "1", "data", obj("LOC_ORDER", c[1], "LOC_DESC", cityName(c, p(q, "lang")),
						"AQI", c[5], "PM25", c[6], "PM10", c[7], "REC_TIME", c[8]));
		return obj("status", "0", "msg", "unknown locid");
	}

	// helpers

	private static int n(String[] f, int i) {
		return Integer.parseInt(f[i]);
	}

	private static String p(Map<String, String> m, String key) {
		return p(m, key, "");
	}

	private static String p(Map<String, String> m, String key, String def) {
		String v = m == null ? null : m.get(key);
		return v == null ? def : v;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	private static Map<String, Object> status(String status) {
		return obj("status", status);
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				sep = ",";
				quote(b, e.getKey().toString());
				b.append(':');
				write(b, e.getValue());
			}
			b.append(sep.equals("{") ? "{}" : "}");
		} else if (o instanceof List) {
			String sep = "[";
			for (Object e : (List<?>) o) {
				b.append(sep);
				sep = ",";
				write(b, e);
			}
			b.append(sep.equals("[") ? "[]" : "]");
		} else if (o instanceof Number) {
			b.append(o);
		} else if (o == null) {
			b.append("null");
		} else {
			quote(b, o.toString());
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20 || c == '\u2028' || c == '\u2029')
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		b.append('"');
	}
}
