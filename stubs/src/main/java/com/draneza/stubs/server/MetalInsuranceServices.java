// Stands in for the bank's servers: physical precious metal (provinces, cities, districts, network
// points, goods by network, goods detail and pictures, order placing and the order list), the
// eToken (binding and checking the dynamic password), and insurance (products of a type, product
// detail and terms, application orders, countries, paying the premium, renewal and instalments).
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Data of this area sits in the seed under "metal": provinces[{provinceCode, provinceName}],
 * cities[{cityCode, cityName, provinceCode, bankId (the branch selling there)}], areas[{areaCode,
 * areaName, cityCode}], networks[{networkCode, networkName, networkAddress, networkTel,
 * networkLat, networkLng, areaCode}], goods[{goodsId, goodsName, saleValue "2980.00", standard
 * "10.0000", goodsType, proType, saleType, companyId, companyName, unit, isGolden, prodArea,
 * quality, packing, describle, pictures[path], bankIds[]}], stock: networkCode -> goodsId ->
 * count, orders: userid -> [order as query_xpadg_order lists it, newest first], quotes: orderId ->
 * {userid, goodsId, networkCode} (goodsDetail.do gives them, an order uses one up), etokens[{etokenno,
 * userid ("" not bound), code (the password the token shows now; a used one is replaced), verified}],
 * insuranceProducts[{bxTypeCodes[], insuid, insurscode, insuchnnm, riskcode, riskchnnm, risktype,
 * risktypenm, quotaprem, rightage, deadline, insuamount, riskamt, polterm ("1D", "1M", "1Y"),
 * renewflag, intro, appnotes, occupation}], countries[{countryCode, countryName, countryPinyin,
 * countryPy}], seq (the last serial number given).
 * The cards, their balances, the SMS code and the insurance orders and policies of a user are
 * PersonalServices' (seed "personal"); a user's eToken binding shows in info.bindetoken.
 * Services answer as the app reads them: the .do services head/body (head.stat "00" ok, "01"
 * with head.result the fault, "98" login again), the others flat (msgcde and rtnmsg on a fault).
 */
class MetalInsuranceServices {
	static final String SEED_KEY = "metal";
	static final int GOODS_PAGE = 10;
	static final int NETWORK_PAGE = 10;
	static final int ORDER_PAGE = 10;
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
	private static final Random RANDOM = new Random();

	static void addTo(BankServer server) {
		server.on("provinceQuery.do", MetalInsuranceServices::provinces);
		server.on("cityQuery.do", MetalInsuranceServices::cities);
		server.on("areaQuery.do", MetalInsuranceServices::areas);
		server.on("networkQuery.do", MetalInsuranceServices::networks);
		server.on("goodsList.do", MetalInsuranceServices::goodsList);
		server.on("goodsDetail.do", MetalInsuranceServices::goodsQuote);
		server.on("query_actual_xpadg_prod", MetalInsuranceServices::goodsDetail);
		server.on("pic_url_list", MetalInsuranceServices::pictures);
		server.on("accept_xpadg_order", PersonalServices.signedIn(MetalInsuranceServices::placeOrder));
		server.on("query_xpadg_order", PersonalServices.signedIn(MetalInsuranceServices::orders));
		server.on("bindetoken", PersonalServices.signedIn(MetalInsuranceServices::bindEtoken));
		server.on("etokenvalidate", PersonalServices.signedIn(MetalInsuranceServices::checkEtoken));
		server.on("bxListQuery", MetalInsuranceServices::insuranceProducts);
		server.on("query_product_interface", MetalInsuranceServices::insuranceProduct);
		server.on("*.pdf", MetalInsuranceServices::terms);
		server.on("bxCountryQuery", MetalInsuranceServices::countries);
		server.on("bxOrderCreate",
				PersonalServices.signedIn((req, st, user) -> saveInsuranceOrder(req, st, user, true)));
		server.on("bxOrderUpdate",
				PersonalServices.signedIn((req, st, user) -> saveInsuranceOrder(req, st, user, false)));
		server.on("bxOrderTrade", PersonalServices.signedIn(MetalInsuranceServices::payInsuranceOrder));
		server.on("bxPremiumInsurance", PersonalServices.signedIn(MetalInsuranceServices::payRenewal));
		server.on("bxRenewPayment", PersonalServices.signedIn(MetalInsuranceServices::payInstalment));
	}

	static JSONObject data(BankState st) {
		return PersonalServices.obj(st.seed, SEED_KEY);
	}

	static List<JSONObject> rows(BankState st, String key) {
		return BankState.objects(data(st).getJSONArray(key));
	}

	// ------------------------------------------------------------------ places and network points

	/** POST (query only) -> body.list[{provinceCode, provinceName}]. */
	static BankReply provinces(BankRequest req, BankState st) {
		return places(st, "provinces", null, null, "provinceCode", "provinceName");
	}

	/** ?provinceCode -> body.list[{cityCode, cityName}] of that province. */
	static BankReply cities(BankRequest req, BankState st) {
		String province = value(req, "provinceCode");
		if (province == null) {
			return headError("请选择省份");
		}
		return places(st, "cities", "provinceCode", province, "cityCode", "cityName");
	}

	/** ?cityCode -> body.list[{areaCode, areaName}] of that city. */
	static BankReply areas(BankRequest req, BankState st) {
		String city = value(req, "cityCode");
		if (city == null) {
			return headError("请选择城市");
		}
		return places(st, "areas", "cityCode", city, "areaCode", "areaName");
	}

	/** body.list of the rows of table whose parentKey is parent (all of them without parentKey), cut to keys. */
	private static BankReply places(BankState st, String table, String parentKey, String parent, String... keys) {
		JSONArray list = new JSONArray();
		for (JSONObject row : rows(st, table)) {
			if (parentKey == null || parent.equals(row.getString(parentKey))) {
				list.add(PersonalServices.pick(row, keys));
			}
		}
		JSONObject body = new JSONObject(true);
		body.put("list", list);
		return head(body);
	}

	/**
	 * ?areaCode | cityCode | bankId [, lat, lng] [, pageNo from 1] -> the network points of that
	 * district, city or branch (all of them when none is given), nearest first when a position is
	 * sent: body.belongCity, belongArea and cityCode (of the first point), list[{networkCode,
	 * networkName, networkAddress, networkTel, networkLat, networkLng}], nextPage "Y" with
	 * nextPageNo when more pages follow, else "N".
	 */
	static BankReply networks(BankRequest req, BankState st) {
		String areaCode = value(req, "areaCode");
		String cityCode = value(req, "cityCode");
		String bankId = value(req, "bankId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject n : rows(st, "networks")) {
			JSONObject city = cityOf(st, n);
			if ((areaCode == null || areaCode.equals(n.getString("areaCode")))
					&& (cityCode == null || cityCode.equals(city.getString("cityCode")))
					&& (bankId == null || bankId.equals(city.getString("bankId")))) {
				found.add(n);
			}
		}
		Double lat = number(value(req, "lat"));
		Double lng = number(value(req, "lng"));
		if (lat != null && lng != null) {
			found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
		}
		int page = Math.max(1, req.intParam("pageNo", 1));
		JSONArray list = new JSONArray();
		for (JSONObject n : PersonalServices.page(found, page, NETWORK_PAGE)) {
			list.add(PersonalServices.pick(n, "networkCode", "networkName", "networkAddress", "networkTel",
					"networkLat", "networkLng"));
		}
		JSONObject body = new JSONObject(true);
		if (!found.isEmpty()) {
			JSONObject first = found.get(0);
			body.put("belongCity", cityOf(st, first).getString("cityName"));
			body.put("belongArea", areaOf(st, first).getString("areaName"));
			body.put("cityCode", cityOf(st, first).getString("cityCode"));
		}
		boolean more = page * NETWORK_PAGE < found.size();
		body.put("nextPage", more ? "Y" : "N");
		body.put("nextPageNo", String.valueOf(more ? page + 1 : page));
		body.put("list", list);
		return head(body);
	}

	// ------------------------------------------------------------------ goods

	/**
	 * ?networkCode | lat&lng (the nearest point) | bankId, pageNo ("000001"...) -> the goods the
	 * point's branch sells: body.belongCity, bankId, networkCode, networkName, items (every detail
	 * key, amounts as fixed-width digits), endFlg "1" with pageNo the next page when more follow.
	 */
	static BankReply goodsList(BankRequest req, BankState st) {
		JSONObject network = network(st, value(req, "networkCode"));
		Double lat = number(value(req, "lat"));
		Double lng = number(value(req, "lng"));
		String bankId = value(req, "bankId");
		if (network == null && lat != null && lng != null) {
			for (JSONObject n : rows(st, "networks")) {
				if (network == null || distance(n, lat, lng) < distance(network, lat, lng)) {
					network = n;
				}
			}
		}
		if (network == null && bankId != null) {
			for (JSONObject n : rows(st, "networks")) {
				if (network == null && bankId.equals(cityOf(st, n).getString("bankId"))) {
					network = n;
				}
			}
		}
		if (network == null) {
			return headError("请选择取货网点");
		}
		JSONObject city = cityOf(st, network);
		List<JSONObject> goods = goodsOf(st, city.getString("bankId"));
		int page = Math.max(1, req.intParam("pageNo", 1));
		JSONArray items = new JSONArray();
		for (JSONObject g : PersonalServices.page(goods, page, GOODS_PAGE)) {
			items.add(goodsRow(g));
		}
		boolean more = page * GOODS_PAGE < goods.size();
		JSONObject body = new JSONObject(true);
		body.put("belongCity", city.getString("cityName"));
		body.put("bankId", city.getString("bankId"));
		body.put("networkCode", network.getString("networkCode"));
		body.put("networkName", network.getString("networkName"));
		body.put("items", items);
		body.put("endFlg", more ? "1" : "0");
		body.put("pageNo", String.format("%06d", more ? page + 1 : page));
		return head(body);
	}

	/**
	 * ?networkCode, bankId, goodsId + the signed-in user (userId, accessToken) -> the price and the
	 * stock at that point now, and an orderId for one order of it: body.orderId, saleValue,
	 * stockNum, goodsId, goodsName.
	 */
	static BankReply goodsQuote(BankRequest req, BankState st) {
		JSONObject user = queryUser(req, st);
		if (user == null) {
			return headStatus("98", "登录信息已过期，请重新登录");
		}
		JSONObject network = network(st, value(req, "networkCode"));
		if (network == null) {
			return headError("请选择取货网点");
		}
		JSONObject goods = goods(st, value(req, "goodsId"));
		if (goods == null || !sells(goods, cityOf(st, network).getString("bankId"))) {
			return headError("该网点不销售此商品");
		}
		String orderId = "XO" + PersonalServices.today() + next(st);
		JSONObject quote = new JSONObject(true);
		quote.put("userid", user.getString("userid"));
		quote.put("goodsId", goods.getString("goodsId"));
		quote.put("networkCode", network.getString("networkCode"));
		PersonalServices.obj(data(st), "quotes").put(orderId, quote);
		JSONObject body = new JSONObject(true);
		body.put("orderId", orderId);
		body.put("goodsId", goods.getString("goodsId"));
		body.put("goodsName", goods.getString("goodsName"));
		body.put("saleValue", PersonalServices.digits(decimal(goods, "saleValue"), 16, 2));
		body.put("stockNum", String.valueOf(stock(st, network, goods)));
		return head(body);
	}

	/** {goodsId, bankId} -> items[the goods' detail] when that branch sells it. */
	static BankReply goodsDetail(BankRequest req, BankState st) {
		JSONObject goods = goods(st, req.param("goodsId"));
		String bankId = value(req, "bankId");
		if (goods == null || (bankId != null && !sells(goods, bankId))) {
			return BankReply.error("XP0001", "该商品已下架");
		}
		JSONArray items = new JSONArray();
		items.add(goodsRow(goods));
		JSONObject reply = new JSONObject(true);
		reply.put("items", items);
		return BankReply.json(reply);
	}

	/** {prodNo} -> list[{url}] of the goods' pictures (paths on the picture host). */
	static BankReply pictures(BankRequest req, BankState st) {
		JSONObject goods = goods(st, req.param("prodNo"));
		JSONArray list = new JSONArray();
		if (goods != null) {
			for (Object path : goods.getJSONArray("pictures")) {
				JSONObject row = new JSONObject(true);
				row.put("url", path.toString());
				list.add(row);
			}
		}
		JSONObject reply = new JSONObject(true);
		reply.put("list", list);
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ orders

	/**
	 * {orderId (from goodsDetail.do), goodsId, saleBank (the point), saleNum, saleValue and saleAmt
	 * (cents, fixed width), custAccount (a debit card), memberId, customerName, cardType, cardNo,
	 * mobilePhone, remark} after the eToken was checked -> the card pays saleAmt; the order is
	 * ready to collect (status "1", the stock goes down) when the point holds enough, else it
	 * waits for stock (status "0"): result "0", xpadgOrder, status.
	 */
	static BankReply placeOrder(BankRequest req, BankState st, JSONObject user) {
		String userid = user.getString("userid");
		if (!userid.equals(req.param("memberId"))) {
			return BankReply.error("XP0002", "会员信息不符");
		}
		JSONObject info = BankState.info(user);
		if (!same(info.getString("cusname"), req.param("customerName")) || !same(info.getString("idno"), req.param("cardNo"))) {
			return BankReply.error("XP0003", "客户信息不符");
		}
		JSONObject quotes = PersonalServices.obj(data(st), "quotes");
		JSONObject quote = quotes.getJSONObject(String.valueOf(req.param("orderId")));
		if (quote == null || !userid.equals(quote.getString("userid"))
				|| !same(quote.getString("goodsId"), req.param("goodsId"))
				|| !same(quote.getString("networkCode"), req.param("saleBank"))) {
			return BankReply.error("XP0004", "订单已失效，请重新下单");
		}
		JSONObject token = etokenOf(st, userid);
		if (token == null || !"1".equals(token.getString("verified"))) {
			return BankReply.error("XP0005", "请先完成中银e令验证");
		}
		JSONObject goods = goods(st, quote.getString("goodsId"));
		JSONObject network = network(st, quote.getString("networkCode"));
		int count = req.intParam("saleNum", 0);
		if (count < 1) {
			return BankReply.error("XP0006", "购买数量有误");
		}
		BigDecimal price = decimal(goods, "saleValue");
		BigDecimal total = price.multiply(BigDecimal.valueOf(count));
		if (!same(PersonalServices.digits(price, 16, 2), req.param("saleValue"))) {
			return BankReply.error("XP0007", "商品价格已变动，请重新下单");
		}
		if (!same(PersonalServices.digits(total, 16, 2), req.param("saleAmt"))) {
			return BankReply.error("XP0008", "交易金额有误");
		}
		JSONObject card = PersonalServices.cardByNo(user, req.param("custAccount"));
		if (card == null || !PersonalServices.isDebit(card)) {
			return BankReply.error("XP0009", "请使用借记卡支付");
		}
		BankReply unpaid = PersonalServices.pay(st, user, card, total);
		if (unpaid != null) {
			return unpaid;
		}
		quotes.remove(req.param("orderId"));
		token.remove("verified");
		int held = stock(st, network, goods);
		boolean ready = held >= count;
		if (ready) {
			PersonalServices.obj(PersonalServices.obj(data(st), "stock"), network.getString("networkCode"))
					.put(goods.getString("goodsId"), String.valueOf(held - count));
		}
		JSONObject order = new JSONObject(true);
		order.put("xpadgOrder", req.param("orderId"));
		order.put("orderDate", PersonalServices.today());
		order.put("goodsName", goods.getString("goodsName"));
		order.put("goodsId", goods.getString("goodsId"));
		order.put("saleValue", PersonalServices.digits(price, 16, 2));
		order.put("purNum", PersonalServices.digits(BigDecimal.valueOf(count), 16, 2));
		order.put("saleAmt", PersonalServices.digits(total, 18, 2));
		order.put("orderType", "5");
		order.put("status", ready ? "1" : "0");
		order.put("pickRevDate", ready ? LocalDate.now().plusDays(3).format(DAY) : "");
		order.put("bankName", network.getString("networkName"));
		order.put("networkCode", network.getString("networkCode"));
		order.put("customerName", info.getString("cusname"));
		order.put("certificateId", text(req.param("cardType")));
		order.put("certificateNo", info.getString("idno"));
		order.put("mobilePhone", text(req.param("mobilePhone")));
		order.put("custAccount", card.getString("accno"));
		order.put("curType", "1");
		order.put("remark", text(req.param("remark")));
		PersonalServices.arr(PersonalServices.obj(data(st), "orders"), userid).add(0, order);
		JSONObject reply = new JSONObject(true);
		reply.put("result", "0");
		reply.put("xpadgOrder", order.getString("xpadgOrder"));
		reply.put("status", order.getString("status"));
		return BankReply.json(reply);
	}

	/**
	 * {mermberId (the user), pageNo ("000001"...), xpadgOrder, startTime, endTime (yyyyMMdd)} ->
	 * items (the user's orders, newest first, ten a page), endFlag "1" with pageNo the next page
	 * when more follow.
	 */
	static BankReply orders(BankRequest req, BankState st, JSONObject user) {
		if (!user.getString("userid").equals(req.param("mermberId"))) {
			return BankReply.error("XP0002", "会员信息不符");
		}
		String orderNo = req.param("xpadgOrder");
		String from = req.param("startTime");
		String to = req.param("endTime");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : BankState.objects(PersonalServices.obj(data(st), "orders").getJSONArray(user.getString("userid")))) {
			String date = o.getString("orderDate");
			if ((orderNo == null || orderNo.equals(o.getString("xpadgOrder")))
					&& (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
				found.add(o);
			}
		}
		int page = Math.max(1, req.intParam("pageNo", 1));
		JSONArray items = new JSONArray();
		for (JSONObject o : PersonalServices.page(found, page, ORDER_PAGE)) {
			items.add(PersonalServices.copy(o));
		}
		boolean more = page * ORDER_PAGE < found.size();
		JSONObject reply = new JSONObject(true);
		reply.put("items", items);
		reply.put("endFlag", more ? "1" : "0");
		reply.put("pageNo", String.format("%06d", more ? page + 1 : page));
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ eToken

	/**
	 * {name, etokenno (12), userid, passtype, passno} -> result "0": the token is the user's now
	 * (info.bindetoken "Y"); msgcde UC05005 when it is the user's already.
	 */
	static BankReply bindEtoken(BankRequest req, BankState st, JSONObject user) {
		JSONObject info = BankState.info(user);
		if (!same(info.getString("cusname"), req.param("name")) || !same(info.getString("idtype"), req.param("passtype"))
				|| !same(info.getString("idno"), req.param("passno"))) {
			return BankReply.error("UC05001", "身份信息与中银e令登记信息不符");
		}
		JSONObject token = null;
		for (JSONObject t : rows(st, "etokens")) {
			if (t.getString("etokenno").equals(req.param("etokenno"))) {
				token = t;
			}
		}
		if (token == null) {
			return BankReply.error("UC05002", "中银e令序列号不存在");
		}
		String userid = user.getString("userid");
		if (userid.equals(token.getString("userid"))) {
			return BankReply.error("UC05005", "该中银e令已绑定");
		}
		if (!text(token.getString("userid")).isEmpty()) {
			return BankReply.error("UC05003", "该中银e令已被他人绑定");
		}
		JSONObject old = etokenOf(st, userid);
		if (old != null) {
			old.put("userid", "");
		}
		token.put("userid", userid);
		info.put("bindetoken", "Y");
		JSONObject reply = new JSONObject(true);
		reply.put("result", "0");
		return BankReply.json(reply);
	}

	/** {userid, etokenval} -> result "0" when it is the password the user's token shows. */
	static BankReply checkEtoken(BankRequest req, BankState st, JSONObject user) {
		BankReply wrong = useEtoken(st, user, req.param("etokenval"));
		if (wrong != null) {
			return wrong;
		}
		etokenOf(st, user.getString("userid")).put("verified", "1");
		JSONObject reply = new JSONObject(true);
		reply.put("result", "0");
		return BankReply.json(reply);
	}

	/** The token bound to the user, or null. */
	static JSONObject etokenOf(BankState st, String userid) {
		for (JSONObject t : rows(st, "etokens")) {
			if (userid.equals(t.getString("userid"))) {
				return t;
			}
		}
		return null;
	}

	/** Checks the dynamic password; a right one is used up (the token shows a new one). */
	private static BankReply useEtoken(BankState st, JSONObject user, String password) {
		JSONObject token = etokenOf(st, user.getString("userid"));
		if (token == null) {
			return BankReply.error("EK0001", "您尚未绑定中银e令");
		}
		if (password == null || !password.equals(token.getString("code"))) {
			return BankReply.error("EK0002", "动态口令错误");
		}
		token.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
		return null;
	}

	// ------------------------------------------------------------------ insurance products

	/** {bxTypeCode} -> list of the products of that type (list keys and the product's codes). */
	static BankReply insuranceProducts(BankRequest req, BankState st) {
		String type = req.param("bxTypeCode");
		JSONArray list = new JSONArray();
		for (JSONObject p : rows(st, "insuranceProducts")) {
			if (type != null && p.getJSONArray("bxTypeCodes").contains(type)) {
				list.add(PersonalServices.pick(p, "riskchnnm", "quotaprem", "rightage", "deadline", "insuamount",
						"insuid", "riskcode", "insurscode", "risktype", "termsurl"));
			}
		}
		JSONObject reply = new JSONObject(true);
		reply.put("list", list);
		return BankReply.json(reply);
	}

	/**
	 * {trancode I00019, insuid, riskcode, insurscode} -> the product: risktypenm, quotaprem, intro,
	 * appnotes, occupation, termsurl and its names and codes.
	 */
	static BankReply insuranceProduct(BankRequest req, BankState st) {
		JSONObject p = product(st, req.param("insuid"), req.param("riskcode"), req.param("insurscode"));
		if (p == null) {
			return BankReply.error("IS0009", "未查询到保险产品信息");
		}
		return BankReply.json(PersonalServices.pick(p, "insuid", "insuchnnm", "insurscode", "riskcode", "riskchnnm",
				"risktype", "risktypenm", "quotaprem", "rightage", "deadline", "insuamount", "intro", "appnotes",
				"occupation", "termsurl"));
	}

	/** The terms of a product (GET .../<riskcode>.pdf): a one-page PDF naming it. */
	static BankReply terms(BankRequest req, BankState st) {
		String riskcode = req.tail.substring(0, req.tail.length() - 4);
		JSONObject p = null;
		for (JSONObject each : rows(st, "insuranceProducts")) {
			if (each.getString("riskcode").equals(riskcode)) {
				p = each;
			}
		}
		String title = p == null ? riskcode : p.getString("riskcode") + " terms";
		String stream = "BT /F1 18 Tf 72 720 Td (" + title + ") Tj ET";
		String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return BankReply.bytes("application/pdf", pdf.toString().getBytes(StandardCharsets.US_ASCII));
	}

	/** {userid} -> list[{countryCode, countryName, countryPinyin, countryPy}] of travel destinations. */
	static BankReply countries(BankRequest req, BankState st) {
		JSONArray list = new JSONArray();
		for (JSONObject c : rows(st, "countries")) {
			list.add(PersonalServices.pick(c, "countryCode", "countryName", "countryPinyin", "countryPy"));
		}
		JSONObject reply = new JSONObject(true);
		reply.put("list", list);
		return BankReply.json(reply);
	}

	// ------------------------------------------------------------------ insurance orders

	/**
	 * bxOrderCreate {insuid, riskcode, insurscode, riskunit, poleffdate (yyyyMMdd), applemail,
	 * invflag and inv* , prdtypflag with the house keys, the mailing address keys, destination,
	 * destinationName, zoneno, zonename} -> a new unpaid order (one of the user's temporary
	 * orders, "my insurance" lists them) with its orderId and every key it holds; bxOrderUpdate
	 * {orderId, ...} changes one of them.
	 */
	static BankReply saveInsuranceOrder(BankRequest req, BankState st, JSONObject user, boolean create) {
		JSONArray temporary = PersonalServices.arr(PersonalServices.insurance(st, user), "temporary");
		JSONObject order = null;
		JSONObject p;
		if (create) {
			p = product(st, req.param("insuid"), req.param("riskcode"), req.param("insurscode"));
		} else {
			order = temporaryOrder(temporary, req.param("orderId"));
			if (order == null) {
				return BankReply.error("IS0016", "投保单不存在或已支付");
			}
			p = product(st, order.getString("insuid"), order.getString("riskcode"), order.getString("insurscode"));
		}
		if (p == null) {
			return BankReply.error("IS0009", "未查询到保险产品信息");
		}
		String effective = req.param("poleffdate");
		if (date(effective) == null || date(effective).isBefore(LocalDate.now())) {
			return BankReply.error("IS0010", "保单生效日期不能早于今天");
		}
		if (req.param("applemail") == null || !req.param("applemail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return BankReply.error("IS0011", "电子邮箱格式不正确");
		}
		if (req.param("appladdr") == null || req.param("applzipcode") == null) {
			return BankReply.error("IS0015", "请填写保单邮寄地址");
		}
		if (req.param("zoneno") == null) {
			return BankReply.error("IS0012", "请选择承保地区");
		}
		if ("4".equals(p.getString("risktype")) && (!"0".equals(req.param("prdtypflag")) || req.param("houseaddr") == null)) {
			return BankReply.error("IS0013", "请填写房屋信息");
		}
		if (p.getString("riskchnnm").startsWith("旅行无忧") && req.param("destination") == null) {
			return BankReply.error("IS0014", "请选择旅行目的地");
		}
		if ("1".equals(req.param("invflag")) && req.param("invtitle") == null) {
			return BankReply.error("IS0020", "请填写发票抬头");
		}
		if (create) {
			order = new JSONObject(true);
			order.put("orderId", "BX" + PersonalServices.today() + next(st));
			order.put("orderDate", PersonalServices.today());
			temporary.add(0, order);
		}
		for (String key : new String[] {"insuid", "insurscode", "riskcode", "riskchnnm", "risktypenm", "risktype",
				"quotaprem"}) {
			order.put(key, p.getString(key));
		}
		for (String key : req.body.keySet()) {
			if (isOrderKey(key)) {
				order.put(key, text(req.body.getString(key)));
			}
		}
		return BankReply.json(PersonalServices.copy(order));
	}

	/** Keys of an order that a request sets (the product's names and codes are not among them). */
	private static boolean isOrderKey(String key) {
		return !key.isEmpty() && !"orderId".equals(key) && !"orderDate".equals(key) && !"insuid".equals(key)
				&& !"insurscode".equals(key) && !"riskcode".equals(key) && !"riskchnnm".equals(key)
				&& !"risktypenm".equals(key) && !"risktype".equals(key) && !"quotaprem".equals(key);
	}

	/**
	 * {orderId, verifycode (the SMS code), etokenval, accrem (the paying card)} -> the card pays the
	 * premium and the order becomes a held policy: trandate, trantime, applno (the policy number),
	 * applemail, begindate, riskchnnm, riskprem.
	 */
	static BankReply payInsuranceOrder(BankRequest req, BankState st, JSONObject user) {
		JSONObject insurance = PersonalServices.insurance(st, user);
		JSONArray temporary = PersonalServices.arr(insurance, "temporary");
		JSONObject order = temporaryOrder(temporary, req.param("orderId"));
		if (order == null) {
			return BankReply.error("IS0016", "投保单不存在或已支付");
		}
		JSONObject p = product(st, order.getString("insuid"), order.getString("riskcode"), order.getString("insurscode"));
		LocalDate begin = date(order.getString("poleffdate"));
		if (p == null || begin == null) {
			return BankReply.error("IS0009", "未查询到保险产品信息");
		}
		if (begin.isBefore(LocalDate.now())) {
			return BankReply.error("IS0010", "保单生效日期已过，请修改投保信息");
		}
		BigDecimal premium = decimal(order, "quotaprem");
		BankReply unpaid = pay(st, user, req, premium);
		if (unpaid != null) {
			return unpaid;
		}
		temporary.remove(order);
		JSONObject info = BankState.info(user);
		String idno = text(info.getString("idno"));
		JSONObject policy = new JSONObject(true);
		policy.put("policyno", "PL" + PersonalServices.today() + next(st));
		policy.put("traceno", String.format("%010d", Long.parseLong(next(st)) + 1000000L));
		policy.put("trandate", PersonalServices.today());
		policy.put("status", "1");
		for (String key : new String[] {"insuid", "insuchnnm", "insurscode", "riskcode", "riskchnnm", "risktypenm",
				"riskamt"}) {
			policy.put(key, p.getString(key));
		}
		policy.put("riskprem", premium.setScale(2).toPlainString());
		policy.put("poleffdate", begin.format(DAY));
		policy.put("polenddate", end(begin, p.getString("polterm")).format(DAY));
		policy.put("applname", text(info.getString("cusname")));
		policy.put("applsex", idno.length() == 18 && (idno.charAt(16) - '0') % 2 == 0 ? "女" : "男");
		policy.put("applbirth", idno.length() == 18 ? idno.substring(6, 14) : "");
		policy.put("applidtype", "身份证");
		policy.put("applidno", idno);
		policy.put("insuemail", order.getString("applemail"));
		policy.put("installmtflag", "0");
		policy.put("renewflag", text(p.getString("renewflag")));
		policy.put("cancelflag", "1");
		policy.put("withdrflag", "0");
		policy.put("cashvalue", "0.00");
		policy.put("payaccrem", req.param("accrem"));
		PersonalServices.arr(insurance, "policies").add(0, policy);
		PersonalServices.history(insurance, policy, "投保", premium);
		JSONObject reply = new JSONObject(true);
		reply.put("trandate", policy.getString("trandate"));
		reply.put("trantime", PersonalServices.now());
		reply.put("applno", policy.getString("policyno"));
		reply.put("applemail", policy.getString("insuemail"));
		reply.put("begindate", policy.getString("poleffdate"));
		reply.put("riskchnnm", policy.getString("riskchnnm"));
		reply.put("riskprem", policy.getString("riskprem"));
		return BankReply.json(reply);
	}

	/**
	 * Renewal ("goon"): {trandate2, traceno, insuid, riskcode, verifycode, etokenval, accrem} -> the
	 * renewal query_renewal prepared is paid and the policy runs one more term: returncode "00000",
	 * trandate, trantime, policyno, applemail, polenddate.
	 */
	static BankReply payRenewal(BankRequest req, BankState st, JSONObject user) {
		JSONObject insurance = PersonalServices.insurance(st, user);
		JSONObject policy = PersonalServices.policyByTrace(st, user, req, true);
		if (policy == null) {
			return BankReply.error("IS0001", "未查询到保单信息");
		}
		JSONObject renewal = policy.getJSONObject("renewal");
		if (renewal == null) {
			return BankReply.error("IS0018", "请先确认续保信息");
		}
		BigDecimal premium = decimal(renewal, "riskprem");
		BankReply unpaid = pay(st, user, req, premium);
		if (unpaid != null) {
			return unpaid;
		}
		LocalDate start = date(policy.getString("polenddate")).plusDays(1);
		policy.put("polenddate", start.plusYears(1).minusDays(1).format(DAY));
		if (!text(renewal.getString("applemail")).isEmpty()) {
			policy.put("insuemail", renewal.getString("applemail"));
		}
		policy.put("payaccrem", req.param("accrem"));
		policy.remove("renewal");
		PersonalServices.history(insurance, policy, "续保", premium);
		JSONObject reply = receipt(policy);
		reply.put("applemail", text(policy.getString("insuemail")));
		reply.put("polenddate", policy.getString("polenddate"));
		return BankReply.json(reply);
	}

	/**
	 * Instalment ("pay"): {policyno, recvnum (the instalment due), riskprem, verifycode, etokenval,
	 * accrem, ...} -> the card pays it: returncode "00000", trandate, trantime, policyno, recvnum.
	 */
	static BankReply payInstalment(BankRequest req, BankState st, JSONObject user) {
		JSONObject insurance = PersonalServices.insurance(st, user);
		JSONObject policy = PersonalServices.heldPolicy(st, user, req.param("policyno"));
		JSONObject plan = policy == null ? null : policy.getJSONObject("instalments");
		if (plan == null || !"1".equals(policy.getString("installmtflag"))) {
			return BankReply.error("IS0007", "该保单没有待缴的分期保费");
		}
		int paid = plan.getIntValue("paid");
		if (req.intParam("recvnum", 0) != paid + 1) {
			return BankReply.error("IS0019", "该期保费已缴纳");
		}
		BigDecimal amount = decimal(plan, "amount");
		BankReply unpaid = pay(st, user, req, amount);
		if (unpaid != null) {
			return unpaid;
		}
		plan.put("paid", String.valueOf(paid + 1));
		if (paid + 1 >= plan.getIntValue("total")) {
			policy.put("installmtflag", "0");
		}
		PersonalServices.history(insurance, policy, "续期", amount);
		JSONObject reply = receipt(policy);
		reply.put("recvnum", String.valueOf(paid + 1));
		return BankReply.json(reply);
	}

	/** The first keys of the answer to a paid premium: returncode "00000", trandate, trantime, policyno. */
	private static JSONObject receipt(JSONObject policy) {
		JSONObject reply = new JSONObject(true);
		reply.put("returncode", "00000");
		reply.put("trandate", PersonalServices.today());
		reply.put("trantime", PersonalServices.now());
		reply.put("policyno", policy.getString("policyno"));
		return reply;
	}

	/**
	 * A payment of the user's: the SMS code and the eToken password are checked (and used up), then
	 * the debit card of accrem pays amount. Null when paid, else the error.
	 */
	private static BankReply pay(BankState st, JSONObject user, BankRequest req, BigDecimal amount) {
		BankReply wrong = PersonalServices.useSmsCode(st, user, req.param("verifycode"), "SM0001", "SM0002");
		if (wrong == null) {
			wrong = useEtoken(st, user, req.param("etokenval"));
		}
		if (wrong != null) {
			return wrong;
		}
		JSONObject card = PersonalServices.debitCard(user, req.param("accrem"));
		if (card == null) {
			return BankReply.error("IS0006", "请使用借记卡缴费");
		}
		return PersonalServices.pay(st, user, card, amount);
	}

	private static JSONObject temporaryOrder(JSONArray temporary, String orderId) {
		for (JSONObject o : BankState.objects(temporary)) {
			if (o.getString("orderId").equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	static JSONObject product(BankState st, String insuid, String riskcode, String insurscode) {
		for (JSONObject p : rows(st, "insuranceProducts")) {
			if (p.getString("riskcode").equals(riskcode) && (insuid == null || p.getString("insuid").equals(insuid))
					&& (insurscode == null || p.getString("insurscode").equals(insurscode))) {
				return p;
			}
		}
		return null;
	}

	/** The last day of a policy starting on begin for a term such as "1D", "3M" or "1Y". */
	private static LocalDate end(LocalDate begin, String term) {
		int n = Integer.parseInt(term.substring(0, term.length() - 1));
		switch (term.charAt(term.length() - 1)) {
		case 'D':
			return begin.plusDays(n - 1);
		case 'M':
			return begin.plusMonths(n).minusDays(1);
		default:
			return begin.plusYears(n).minusDays(1);
		}
	}

	// ------------------------------------------------------------------ helpers

	/** The user of a request that signs with query parameters userId and accessToken, or null. */
	private static JSONObject queryUser(BankRequest req, BankState st) {
		JSONObject user = st.users.get(value(req, "userId"));
		return user != null && user.getString("token").equals(value(req, "accessToken")) ? user : null;
	}

	private static JSONObject network(BankState st, String code) {
		for (JSONObject n : rows(st, "networks")) {
			if (n.getString("networkCode").equals(code)) {
				return n;
			}
		}
		return null;
	}

	private static JSONObject areaOf(BankState st, JSONObject network) {
		for (JSONObject a : rows(st, "areas")) {
			if (a.getString("areaCode").equals(network.getString("areaCode"))) {
				return a;
			}
		}
		throw new IllegalStateException("no area " + network.getString("areaCode"));
	}

	private static JSONObject cityOf(BankState st, JSONObject network) {
		String code = areaOf(st, network).getString("cityCode");
		for (JSONObject c : rows(st, "cities")) {
			if (c.getString("cityCode").equals(code)) {
				return c;
			}
		}
		throw new IllegalStateException("no city " + code);
	}

	static JSONObject goods(BankState st, String goodsId) {
		for (JSONObject g : rows(st, "goods")) {
			if (g.getString("goodsId").equals(goodsId)) {
				return g;
			}
		}
		return null;
	}

	private static List<JSONObject> goodsOf(BankState st, String bankId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : rows(st, "goods")) {
			if (sells(g, bankId)) {
				list.add(g);
			}
		}
		return list;
	}

	private static boolean sells(JSONObject goods, String bankId) {
		return goods.getJSONArray("bankIds").contains(bankId);
	}

	/** How many of the goods the network point holds. */
	static int stock(BankState st, JSONObject network, JSONObject goods) {
		JSONObject held = PersonalServices.obj(PersonalServices.obj(data(st), "stock"), network.getString("networkCode"));
		String n = held.getString(goods.getString("goodsId"));
		return n == null ? 0 : Integer.parseInt(n);
	}

	/** The goods as the app shows them: amounts as fixed-width digits, no pictures or branches. */
	private static JSONObject goodsRow(JSONObject g) {
		JSONObject row = PersonalServices.copy(g);
		row.remove("pictures");
		row.remove("bankIds");
		row.put("saleValue", PersonalServices.digits(decimal(g, "saleValue"), 16, 2));
		row.put("standard", PersonalServices.digits(decimal(g, "standard"), 14, 4));
		return row;
	}

	private static double distance(JSONObject network, double lat, double lng) {
		double dLat = Math.toRadians(Double.parseDouble(network.getString("networkLat")) - lat);
		double dLng = Math.toRadians(Double.parseDouble(network.getString("networkLng")) - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(Double.parseDouble(network.getString("networkLat")))) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * Math.asin(Math.sqrt(a)) * 6378137.0;
	}

	/** A head/body answer with head.stat "00". */
	private static BankReply head(JSONObject body) {
		return head("00", "交易成功", body);
	}

	private static BankReply headError(String message) {
		return headStatus("01", message);
	}

	private static BankReply headStatus(String stat, String message) {
		return head(stat, message, new JSONObject(true));
	}

	private static BankReply head(String stat, String result, JSONObject body) {
		JSONObject reply = new JSONObject(true);
		JSONObject head = new JSONObject(true);
		head.put("stat", stat);
		head.put("result", result);
		reply.put("head", head);
		reply.put("body", body);
		return BankReply.json(reply);
	}

	/** A parameter, with the text "null" (how the app sends a missing value) taken as absent. */
	private static String value(BankRequest req, String name) {
		String v = req.param(name);
		return v == null || "null".equals(v) ? null : v;
	}

	private static Double number(String s) {
		try {
			return s == null ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static LocalDate date(String s) {
		try {
			return s == null ? null : LocalDate.parse(s, DAY);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static BigDecimal decimal(JSONObject o, String key) {
		return new BigDecimal(o.getString(key));
	}

	/** The next serial number, five digits. */
	private static String next(BankState st) {
		int seq = data(st).getIntValue("seq") + 1;
		data(st).put("seq", String.valueOf(seq));
		return String.format("%05d", seq);
	}

	private static boolean same(String a, String b) {
		return a != null && a.equals(b);
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
