/*
 * The backend replacement's companyOpt.do (a shop's page, its preparation time) and worktimeOpt.do (its open
 * week days).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;

class CompanyApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("companyOpt", "getDetail", r -> {
			JsonObject company = Shops.company(store, r.param("companyId"));
			if (company == null) {
				return Store.state("0", "店铺不存在");
			}
			int id = Shops.integer(company, "id");
			JsonObject answer = Shops.companyView(store, company);
			answer.addProperty("state", "1");
			answer.addProperty("mobile", Shops.str(company, "mobile")); // the owner's
			answer.addProperty("isService", Shops.integer(company, "isService"));
			for (String field : new String[] { "addressSheng", "addressShi", "addressXian", "companyAddress", "yyzzPic", "jyskzPic" }) {
				answer.addProperty(field, Shops.str(company, field));
			}
			Shops.ratings(answer, Shops.judgmentsOfCompany(store, id), "");
			List<JsonObject> listed = Shops.listed(store, id);
			answer.addProperty("commodityCount", listed.size());
			answer.add("commodityList", Shops.commodityViews(listed)); // the shop's services (ServiceDetailListBean)
			return answer;
		});
		backend.on("companyOpt", "getPrepareMin", r -> {
			JsonObject company = Shops.company(store, r.param("companyId"));
			if (company == null) {
				return Store.state("0", "店铺不存在");
			}
			JsonObject answer = Store.state("1");
			answer.addProperty("prepareMin", Shops.integer(company, "prepareMin"));
			answer.addProperty("startTime", Shops.str(company, "startTime"));
			answer.addProperty("pauseTime", Shops.str(company, "pauseTime"));
			return answer;
		});
		backend.on("worktimeOpt", "getDetail", r -> {
			JsonObject company = Shops.company(store, r.param("companyId"));
			if (company == null) {
				return Store.state("0", "店铺不存在");
			}
			JsonObject answer = Store.state("1");
			answer.addProperty("companyId", Shops.integer(company, "id"));
			Shops.copyWeek(company, answer);
			return answer;
		});
	}
}
