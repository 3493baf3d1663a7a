/*
 * The backend replacement's hangyeTypeOpt.do (categories) and commodityOpt.do (service and takeout shops with
 * their commodities, a service's detail, a takeout shop's menu, the home hot list, picture upload).
 *
 * The list requests' codes are the row index in the app's arrays:
 *   sort   0 综合排序 (open shops first, then most sold), 1 距离最近 (nearest), 2 评价最高 (best rated),
 *          3 销量最高 (most sold), 4 价格最低 (services: cheapest service; takeout: lowest minimum order);
 *   filter 0 全部 (all), 1 营业中 (open now), 2 有优惠 (some commodity below its old price).
 * Distance (metres) counts from userSite "lng,lat"; an unknown location (0,0) lists shops at any distance.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class ServiceApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("hangyeTypeOpt", "getResultList", r -> {
			int isService = r.intParam("isService", 1);
			List<JsonObject> shops = shops(store, r, isService);
			JsonArray first = new JsonArray();
			for (JsonObject type : store.where("hangyeTypes", t -> Shops.integer(t, "isService") == isService
					&& Shops.integer(t, "parentId") == 0)) {
				JsonObject one = typeView(type, count(store, shops, Shops.integer(type, "id")));
				JsonArray second = new JsonArray();
				for (JsonObject child : store.where("hangyeTypes", t -> Shops.integer(t, "parentId") == Shops.integer(type, "id"))) {
					second.add(typeView(child, count(store, shops, Shops.integer(child, "id"))));
				}
				one.add("secondTypeList", second);
				first.add(one);
			}
			JsonObject answer = Store.state("1");
			answer.add("firstTypeList", first);
			return answer;
		});
		backend.on("commodityOpt", "getFuWuList", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject company : Shops.page(sorted(store, r, shops(store, r, 1)), r)) {
				JsonObject view = Shops.companyView(store, company);
				view.addProperty("distance", Math.round(Shops.distanceTo(company, Shops.site(r.param("userSite")))));
				view.add("fuwuCommodityList", Shops.commodityViews(Shops.listed(store, Shops.integer(company, "id"))));
				list.add(view);
			}
			JsonObject answer = Store.state("1");
			answer.add("fuwuList", list);
			return answer;
		});
		backend.on("commodityOpt", "getWaiMaiList", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject company : Shops.page(sorted(store, r, shops(store, r, 0)), r)) {
				JsonObject view = Shops.companyView(store, company);
				view.addProperty("distance", Math.round(Shops.distanceTo(company, Shops.site(r.param("userSite")))));
				list.add(view);
			}
			JsonObject answer = Store.state("1");
			answer.add("waimaiList", list);
			return answer;
		});
		backend.on("commodityOpt", "getFuWuDetail", r -> {
			JsonObject commodity = Shops.commodity(store, r.param("commodityId"));
			JsonObject company = commodity == null ? null : Shops.company(store, Shops.integer(commodity, "companyId"));
			if (company == null || Shops.integer(company, "isService") != 1) {
				return Store.state("0", "服务不存在");
			}
			int id = Shops.integer(commodity, "id");
			JsonObject answer = Shops.commodityView(commodity);
			answer.addProperty("state", "1");
			answer.addProperty("Pic2", Shops.str(commodity, "Pic2"));
			answer.addProperty("Pic3", Shops.str(commodity, "Pic3"));
			answer.addProperty("needTime", Shops.str(commodity, "needTime"));
			answer.addProperty("companyName", Shops.str(company, "companyName"));
			answer.addProperty("telphone", Shops.str(company, "telphone"));
			answer.addProperty("startTime", Shops.str(company, "startTime"));
			answer.addProperty("pauseTime", Shops.str(company, "pauseTime"));
			answer.addProperty("certificationState", Shops.integer(company, "certificationState"));
			for (String field : new String[] { "addressSheng", "addressShi", "addressXian", "companyAddress", "yyzzPic", "jyskzPic" }) {
				answer.addProperty(field, Shops.str(company, field));
			}
			Shops.ratings(answer, Shops.judgmentsOfCommodity(store, id), "Totle");
			answer.addProperty("hasCollection", !store.where("collections", k -> Shops.integer(k, "isService") == 1
					&& Shops.integer(k, "commodityId") == id && !r.param("mobile").isEmpty()
					&& r.param("mobile").equals(Shops.str(k, "mobile"))).isEmpty());
			return answer;
		});
		backend.on("commodityOpt", "getWaiMaiDetail", r -> {
			JsonObject company = Shops.company(store, r.param("companyId"));
			if (company == null || Shops.integer(company, "isService") != 0) {
				return Store.state("0", "店铺不存在");
			}
			int id = Shops.integer(company, "id");
			JsonObject answer = Shops.companyView(store, company);
			answer.addProperty("state", "1");
			Shops.ratings(answer, Shops.judgmentsOfCompany(store, id), "Totle");
			answer.addProperty("hasCollection", !store.where("collections", k -> Shops.integer(k, "isService") == 0
					&& Shops.integer(k, "companyId") == id && !r.param("mobile").isEmpty()
					&& r.param("mobile").equals(Shops.str(k, "mobile"))).isEmpty());
			List<JsonObject> types = store.where("commodityTypes", t -> Shops.integer(t, "companyId") == id);
			types.sort(Comparator.comparingInt(t -> Shops.integer(t, "sortNum")));
			JsonArray typeList = new JsonArray();
			int count = 0;
			for (JsonObject type : types) {
				JsonArray dishes = new JsonArray();
				for (JsonObject commodity : Shops.listed(store, id)) {
					if (Shops.integer(commodity, "commodityTypeId") == Shops.integer(type, "id")) {
						JsonObject dish = Shops.commodityView(commodity);
						dish.addProperty("typeName", Shops.str(type, "typeName"));
						dish.addProperty("commodityTypeId", Shops.integer(type, "id"));
						dishes.add(dish);
					}
				}
				if (dishes.size() > 0) {
					JsonObject view = new JsonObject();
					view.addProperty("commodityTypeId", Shops.integer(type, "id"));
					view.addProperty("typeName", Shops.str(type, "typeName"));
					view.addProperty("sortNum", Shops.integer(type, "sortNum"));
					view.add("commodityList", dishes);
					typeList.add(view);
					count += dishes.size();
				}
			}
			answer.addProperty("commodityCount", count);
			answer.add("commodityTypeList", typeList);
			return answer;
		});
		backend.on("commodityOpt", "getTopList", r -> {
			double[] site = Shops.site(r.param("userSite"));
			int distance = r.intParam("distance", 50000);
			Comparator<JsonObject> bySales = Comparator.comparingInt(c -> -Shops.sales(store, Shops.integer(c, "id")));
			JsonArray fuwu = new JsonArray();
			List<JsonObject> services = store.where("companies", c -> Shops.integer(c, "isService") == 1
					&& Shops.integer(c, "certificationState") != 3 && near(c, site, distance));
			services.sort(bySales);
			for (JsonObject company : services) {
				List<JsonObject> listed = Shops.listed(store, Shops.integer(company, "id"));
				listed.removeIf(c -> Shops.integer(c, "commodityState") != 1);
				if (listed.isEmpty() || fuwu.size() == 4) {
					continue;
				}
				listed.sort(Comparator.comparingInt(c -> -Shops.integer(c, "num")));
				JsonObject view = Shops.companyView(store, company);
				view.add("fuwuCommodityList", Shops.commodityViews(listed.subList(0, 1))); // one each: the adapter flattens
				fuwu.add(view);
			}
			JsonArray waimai = new JsonArray();
			List<JsonObject> takeout = store.where("companies", c -> Shops.integer(c, "isService") == 0
					&& Shops.integer(c, "certificationState") != 3 && near(c, site, distance));
			takeout.sort(bySales);
			for (JsonObject company : takeout.subList(0, Math.min(4, takeout.size()))) {
				waimai.add(Shops.companyView(store, company));
			}
			JsonObject answer = Store.state("1");
			answer.add("fuwuList", fuwu);
			answer.add("waimaiList", waimai);
			return answer;
		});
		backend.on("commodityOpt", "uploadPic", r -> {
			byte[] file = r.file("file1");
			if (file == null || file.length == 0) {
				return "{\"state\":\"0\"}";
			}
			String path = upload(backend, "/upload/pic/", file);
			JsonObject answer = Store.state("1");
			answer.addProperty("file1", path);
			return answer.toString();
		});
	}

	/** Keeps the bytes under prefix + the next number + ".jpg" and returns that path. */
	static String upload(Backend backend, String prefix, byte[] bytes) {
		int n = 1;
		while (backend.files.containsKey(prefix + n + ".jpg")) {
			n++;
		}
		backend.files.put(prefix + n + ".jpg", bytes);
		return prefix + n + ".jpg";
	}

	private static boolean near(JsonObject company, double[] site, int distance) {
		return site == null || distance <= 0 || Shops.distanceTo(company, site) <= distance;
	}

	/** The shops of the kind that match userSite/distance, keyword and filter (hangyeTypeId not applied). */
	private static List<JsonObject> shops(Store store, Backend.Request r, int isService) {
		double[] site = Shops.site(r.param("userSite"));
		int distance = r.intParam("distance", 0);
		String keyword = r.param("keyword").trim().toLowerCase(Locale.ROOT);
		int filter = r.intParam("filter", 0);
		return store.where("companies", company -> {
			if (Shops.integer(company, "isService") != isService || !near(company, site, distance)) {
				return false;
			}
			List<JsonObject> listed = Shops.listed(store, Shops.integer(company, "id"));
			if (listed.isEmpty()) {
				return false;
			}
			if (!keyword.isEmpty() && !Shops.str(company, "companyName").toLowerCase(Locale.ROOT).contains(keyword)
					&& listed.stream().noneMatch(c -> Shops.str(c, "title").toLowerCase(Locale.ROOT).contains(keyword))) {
				return false;
			}
			if (filter == 1) {
				return Shops.isOpen(company);
			}
			if (filter == 2) {
				return listed.stream().anyMatch(c -> Shops.number(c, "oldPrice") > Shops.number(c, "nowPrice"));
			}
			return true;
		});
	}

	/** Of the shops, those in hangyeTypeId (0 all; a first level includes its children), sorted by sort. */
	private static List<JsonObject> sorted(Store store, Backend.Request r, List<JsonObject> shops) {
		int typeId = r.intParam("hangyeTypeId", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject company : shops) {
			if (typeId == 0 || inType(store, company, typeId)) {
				rows.add(company);
			}
		}
		double[] site = Shops.site(r.param("userSite"));
		Comparator<JsonObject> sales = Comparator.comparingInt(c -> -Shops.sales(store, Shops.integer(c, "id")));
		Comparator<JsonObject> order;
		switch (r.intParam("sort", 0)) {
		case 1:
			order = Comparator.comparingDouble(c -> Shops.distanceTo(c, site));
			break;
		case 2:
			order = Comparator.comparingDouble(c -> -Shops.rating(store, Shops.integer(c, "id")));
			break;
		case 3:
			order = sales;
			break;
		case 4:
			order = Comparator.comparingDouble(c -> lowestPrice(store, c));
			break;
		default:
			order = Comparator.<JsonObject>comparingInt(c -> Shops.isOpen(c) ? 0 : 1).thenComparing(sales);
		}
		rows.sort(order.thenComparingInt(c -> Shops.integer(c, "id")));
		return rows;
	}

	private static double lowestPrice(Store store, JsonObject company) {
		if (Shops.integer(company, "isService") == 0) {
			return Shops.number(company, "qisongfei");
		}
		double lowest = Double.MAX_VALUE;
		for (JsonObject c : Shops.listed(store, Shops.integer(company, "id"))) {
			lowest = Math.min(lowest, Shops.number(c, "nowPrice"));
		}
		return lowest;
	}

	private static boolean inType(Store store, JsonObject company, int typeId) {
		int own = Shops.integer(company, "hangyeTypeId");
		if (own == typeId) {
			return true;
		}
		JsonObject type = store.find("hangyeTypes", "id", own);
		return type != null && Shops.integer(type, "parentId") == typeId;
	}

	private static int count(Store store, List<JsonObject> shops, int typeId) {
		return (int) shops.stream().filter(c -> inType(store, c, typeId)).count();
	}

	private static JsonObject typeView(JsonObject type, int companyNum) {
		JsonObject view = new JsonObject();
		view.addProperty("hangyeTypeId", Shops.str(type, "id"));
		view.addProperty("typeName", Shops.str(type, "typeName"));
		view.addProperty("companyNum", String.valueOf(companyNum));
		return view;
	}
}
