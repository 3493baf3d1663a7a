/*
 * The backend replacement's shared views of shops (companies), their commodities and their ratings,
 * computed from the tables, for the areas that answer with them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class Shops {

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	static String str(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static int integer(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}

	static double number(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
	}

	/** A number as JSON: whole values without a fraction. */
	static Number plain(double value) {
		return value == Math.rint(value) && Math.abs(value) < 1e15 ? (Number) (long) value : (Number) value;
	}

	/** Text of a number as the app shows it: "80", "99.5". */
	static String text(double value) {
		return String.valueOf(plain(value));
	}

	static JsonObject company(Store store, Object companyId) {
		return store.find("companies", "id", companyId);
	}

	static JsonObject commodity(Store store, Object commodityId) {
		return store.find("commodities", "id", commodityId);
	}

	/** The commodities a shop lists: on sale (1) and off the shelf (0), not deleted (2). */
	static List<JsonObject> listed(Store store, int companyId) {
		return store.where("commodities", c -> integer(c, "companyId") == companyId && integer(c, "commodityState") != 2);
	}

	/** Monthly sales of a shop: the sum over its listed commodities. */
	static int sales(Store store, int companyId) {
		int sum = 0;
		for (JsonObject c : listed(store, companyId)) {
			sum += integer(c, "num");
		}
		return sum;
	}

	static void copyWeek(JsonObject from, JsonObject to) {
		for (int day = 1; day <= 7; day++) {
			to.addProperty("week" + day, from.has("week" + day) && from.get("week" + day).getAsBoolean());
		}
	}

	/** Open at this moment: not resting (3), today's week flag set and now within its hours. */
	static boolean isOpen(JsonObject company) {
		if (integer(company, "certificationState") == 3) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 … Sunday 7
		if (!company.has("week" + day) || !company.get("week" + day).getAsBoolean()) {
			return false;
		}
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return minute >= minutes(str(company, "startTime")) && minute < minutes(str(company, "pauseTime"));
	}

	private static int minutes(String time) {
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
	}

	/** Great-circle distance in metres. */
	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** userSite "lng,lat" as {lng, lat}, or null when absent, unreadable or 0,0 (location unknown). */
	static double[] site(String userSite) {
		String[] parts = userSite.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			double lng = Double.parseDouble(parts[0].trim()), lat = Double.parseDouble(parts[1].trim());
			return lng == 0 && lat == 0 ? null : new double[] { lng, lat };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double distanceTo(JsonObject company, double[] site) {
		return site == null ? 0 : distance(site[0], site[1], number(company, "longitude"), number(company, "latitude"));
	}

	// ---- ratings

	static List<JsonObject> judgmentsOfCompany(Store store, int companyId) {
		return newestFirst(store.where("judgments", j -> integer(j, "companyId") == companyId));
	}

	static List<JsonObject> judgmentsOfCommodity(Store store, int commodityId) {
		return newestFirst(store.where("judgments", j -> {
			for (JsonElement id : j.getAsJsonArray("commodityIds")) {
				if (id.getAsInt() == commodityId) {
					return true;
				}
			}
			return false;
		}));
	}

	private static List<JsonObject> newestFirst(List<JsonObject> judgments) {
		judgments.sort((a, b) -> {
			int byTime = str(b, "creatTime").compareTo(str(a, "creatTime"));
			return byTime != 0 ? byTime : integer(b, "id") - integer(a, "id");
		});
		return judgments;
	}

	/** The average of a score over the judgments, with one decimal; 0 when there are none. */
	static double average(List<JsonObject> judgments, String score) {
		if (judgments.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (JsonObject j : judgments) {
			sum += number(j, score);
		}
		return Math.round(sum / judgments.size() * 10) / 10.0;
	}

	/** pinzhi, fuwu, zunshi averages under the given names (prefix + score + suffix) and the count. */
	static void ratings(JsonObject to, List<JsonObject> judgments, String suffix) {
		to.addProperty("pinzhi" + suffix, average(judgments, "pinzhi"));
		to.addProperty("fuwu" + suffix, average(judgments, "fuwu"));
		to.addProperty("zunshi" + suffix, average(judgments, "zunshi"));
		to.addProperty("judgmentNum", judgments.size());
	}

	/** All three scores averaged into one, for sorting by rating. */
	static double rating(Store store, int companyId) {
		List<JsonObject> judgments = judgmentsOfCompany(store, companyId);
		return (average(judgments, "pinzhi") + average(judgments, "fuwu") + average(judgments, "zunshi")) / 3;
	}

	// ---- views

	/** A commodity as the lists show it (TopServiceListDetailBean / SellChildBean / ServiceDetailListBean). */
	static JsonObject commodityView(JsonObject c) {
		JsonObject view = new JsonObject();
		view.addProperty("commodityId", integer(c, "id"));
		view.addProperty("companyId", integer(c, "companyId"));
		view.addProperty("title", str(c, "title"));
		view.addProperty("intr", str(c, "intr"));
		view.addProperty("nowPrice", plain(number(c, "nowPrice")));
		view.addProperty("oldPrice", plain(number(c, "oldPrice")));
		view.addProperty("num", integer(c, "num"));
		view.addProperty("Pic1", str(c, "Pic1"));
		view.addProperty("pic1", str(c, "Pic1"));
		view.addProperty("commodityState", integer(c, "commodityState"));
		return view;
	}

	/** The shop fields every shop view carries. */
	static JsonObject companyView(Store store, JsonObject company) {
		int id = integer(company, "id");
		JsonObject view = new JsonObject();
		view.addProperty("companyId", id);
		view.addProperty("companyName", str(company, "companyName"));
		view.addProperty("companyPic", str(company, "companyPic"));
		view.addProperty("intr", str(company, "intr"));
		view.addProperty("startTime", str(company, "startTime"));
		view.addProperty("pauseTime", str(company, "pauseTime"));
		view.addProperty("certificationState", integer(company, "certificationState"));
		view.addProperty("qisongfei", integer(company, "qisongfei"));
		view.addProperty("num", sales(store, id));
		view.addProperty("telphone", str(company, "telphone"));
		copyWeek(company, view);
		return view;
	}

	static JsonArray commodityViews(List<JsonObject> commodities) {
		JsonArray array = new JsonArray();
		for (JsonObject c : commodities) {
			array.add(commodityView(c));
		}
		return array;
	}

	/** Rows page (1-based) of pageSize. */
	static <T> List<T> page(List<T> rows, Backend.Request r) {
		int page = Math.max(1, r.intParam("page", 1));
		int size = Math.max(1, r.intParam("pageSize", 10));
		long from = (long) (page - 1) * size;
		if (from >= rows.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
	}
}
