/*
 * The backend replacement's judgmentOpt.do: ratings of a service or of a shop (averages with one decimal,
 * newest first, paged) and rating a completed order.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class JudgmentApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("judgmentOpt", "getListForCommodity", r ->
				answer(store, r, Shops.judgmentsOfCommodity(store, r.intParam("commodityId", -1))));
		backend.on("judgmentOpt", "getList", r ->
				answer(store, r, Shops.judgmentsOfCompany(store, r.intParam("companyId", -1))));
		backend.on("judgmentOpt", "add", r -> {
			JsonObject order = store.find("orders", "id", r.param("orderId"));
			if (order == null || r.param("mobile").isEmpty() || !r.param("mobile").equals(Shops.str(order, "mobile"))) {
				return Store.state("0", "订单不存在");
			}
			if (Shops.integer(order, "orderType") != 4) {
				return Store.state("0", "订单不能评价");
			}
			int[] scores = new int[3];
			String[] names = { "pinzhi", "fuwu", "zunshi" };
			for (int i = 0; i < 3; i++) {
				scores[i] = r.intParam(names[i], 0);
				if (scores[i] < 1 || scores[i] > 5) {
					return Store.state("0", "评分须为1到5");
				}
			}
			JsonObject judgment = new JsonObject();
			judgment.addProperty("orderId", Shops.integer(order, "id"));
			judgment.addProperty("mobile", Shops.str(order, "mobile"));
			judgment.addProperty("companyId", Shops.integer(order, "companyId"));
			JsonArray commodityIds = new JsonArray();
			for (var line : order.getAsJsonArray("lines")) {
				commodityIds.add(line.getAsJsonObject().get("commodityId").getAsInt());
			}
			judgment.add("commodityIds", commodityIds);
			for (int i = 0; i < 3; i++) {
				judgment.addProperty(names[i], scores[i]);
			}
			judgment.addProperty("creatTime", Shops.now());
			store.insert("judgments", judgment);
			order.addProperty("orderType", 5);
			return Store.state("1", "评价成功");
		});
	}

	/** CommentBeans: the averages and count over all the judgments, and the requested page of them. */
	private static JsonObject answer(Store store, Backend.Request r, List<JsonObject> judgments) {
		JsonObject answer = Store.state("1");
		Shops.ratings(answer, judgments, "");
		JsonArray list = new JsonArray();
		for (JsonObject judgment : Shops.page(judgments, r)) {
			JsonObject view = new JsonObject();
			view.addProperty("judgmentId", Shops.integer(judgment, "id"));
			view.addProperty("orderId", Shops.integer(judgment, "orderId"));
			view.addProperty("mobile", Shops.str(judgment, "mobile"));
			JsonObject user = store.find("users", "mobile", Shops.str(judgment, "mobile"));
			view.addProperty("userPic", user == null ? "" : Shops.str(user, "userPic"));
			view.addProperty("pinzhi", Shops.integer(judgment, "pinzhi"));
			view.addProperty("fuwu", Shops.integer(judgment, "fuwu"));
			view.addProperty("zunshi", Shops.integer(judgment, "zunshi"));
			view.addProperty("creatTime", Shops.str(judgment, "creatTime"));
			list.add(view);
		}
		answer.add("judgmentList", list);
		return answer;
	}
}
