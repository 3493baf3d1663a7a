/*
 * The backend replacement's collectionOpt.do: a user's favourites, services (isService 1, by commodity) and
 * takeout shops (isService 0, by shop), newest first, paged.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class CollectionApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("collectionOpt", "add", r -> {
			if (r.param("mobile").isEmpty() || store.find("users", "mobile", r.param("mobile")) == null) {
				return Store.state("0", "请先登录");
			}
			int isService = r.intParam("isService", 1);
			JsonObject commodity = Shops.commodity(store, r.param("commodityId"));
			JsonObject company = isService == 1
					? (commodity == null ? null : Shops.company(store, Shops.integer(commodity, "companyId")))
					: Shops.company(store, r.param("companyId"));
			if (company == null || Shops.integer(company, "isService") != isService) {
				return Store.state("0", "收藏的内容不存在");
			}
			if (find(store, r).isEmpty()) {
				JsonObject row = new JsonObject();
				row.addProperty("mobile", r.param("mobile"));
				row.addProperty("companyId", Shops.integer(company, "id"));
				row.addProperty("commodityId", isService == 1 ? Shops.integer(commodity, "id") : 0);
				row.addProperty("isService", isService);
				store.insert("collections", row);
			}
			return Store.state("1", "收藏成功");
		});
		backend.on("collectionOpt", "deleteForDetail", r -> {
			if (r.param("mobile").isEmpty()) {
				return Store.state("0", "请先登录");
			}
			store.table("collections").removeAll(find(store, r));
			return Store.state("1", "收藏取消");
		});
		backend.on("collectionOpt", "getFuwuList", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject row : Shops.page(of(store, r.param("mobile"), 1), r)) {
				JsonObject commodity = Shops.commodity(store, Shops.integer(row, "commodityId"));
				JsonObject company = Shops.company(store, Shops.integer(commodity, "companyId"));
				JsonObject view = Shops.commodityView(commodity);
				view.addProperty("collectionId", Shops.integer(row, "id"));
				view.addProperty("companyName", Shops.str(company, "companyName"));
				view.addProperty("startTime", Shops.str(company, "startTime"));
				view.addProperty("pauseTime", Shops.str(company, "pauseTime"));
				list.add(view);
			}
			JsonObject answer = Store.state("1");
			answer.add("colList", list);
			return answer;
		});
		backend.on("collectionOpt", "getWaimaiList", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject row : Shops.page(of(store, r.param("mobile"), 0), r)) {
				JsonObject view = Shops.companyView(store, Shops.company(store, Shops.integer(row, "companyId")));
				view.addProperty("collectionId", Shops.integer(row, "id"));
				view.addProperty("companyIntr", Shops.str(view, "intr"));
				list.add(view);
			}
			JsonObject answer = Store.state("1");
			answer.add("colList", list);
			return answer;
		});
	}

	/** The requesting user's favourite the request names: by commodity for services, by shop for takeout. */
	private static List<JsonObject> find(Store store, Backend.Request r) {
		int isService = r.intParam("isService", 1);
		return store.where("collections", k -> r.param("mobile").equals(Shops.str(k, "mobile"))
				&& Shops.integer(k, "isService") == isService
				&& (isService == 1 ? Shops.str(k, "commodityId").equals(r.param("commodityId"))
						: Shops.str(k, "companyId").equals(r.param("companyId"))));
	}

	/** The user's favourites of the kind, newest first, leaving out what no longer exists. */
	private static List<JsonObject> of(Store store, String mobile, int isService) {
		List<JsonObject> rows = store.where("collections", k -> !mobile.isEmpty() && mobile.equals(Shops.str(k, "mobile"))
				&& Shops.integer(k, "isService") == isService
				&& Shops.company(store, Shops.integer(k, "companyId")) != null
				&& (isService == 0 || Shops.commodity(store, Shops.integer(k, "commodityId")) != null
						&& Shops.integer(Shops.commodity(store, Shops.integer(k, "commodityId")), "commodityState") != 2));
		rows.sort((a, b) -> Shops.integer(b, "id") - Shops.integer(a, "id"));
		return rows;
	}
}
