/*
 * Stand-in for the app's backend server, which cannot be had: the car-owner service the app calls at
 * www.service.example and api.roadside.example (JSON under .../console/mobile/common/ and .../client/<module>/),
 * its twin prefix www.server.example/ybt/ (config/UrlConfig), the web pages at www.app-service.example and
 * www.sales.example, and the map provider's nearby search (yuntuapi.amap.com/datasearch/around).
 *
 * One in-memory server on 127.0.0.1 (com.sun.net.httpserver). The app is not changed: start() points the JVM's
 * HTTP proxy settings at this server, so every HttpURLConnection of the app arrives here in proxy form
 * ("GET http://www.service.example/app/console/mobile/common/getCity?provinceId=0 HTTP/1.1"); requests are
 * routed on the tail of the path whatever the host or prefix. The app's https requests (login, registration,
 * text-message passwords, cards, orders, cars) come through the JVM's https proxy, a tunnel that start() opens into a
 * TLS twin of this server; its key is made once per JVM with the JDK's keytool and trusted by this JVM alone.
 * Every answer is computed from the state kept here
 * and from the request; only the catalogue (cities, weather, brands, versions, years, tyre shops) is fixed.
 *
 * For tests, besides start()/stop()/port():
 *   passwordFor(phone)                  the password last texted to that phone (also printed as the text message)
 *   overTls(pathEnd)                    whether a request whose path ends so came in over TLS
 *   openOrder(phone)                    the number of that user's latest rescue order that is still open, or null
 *   accept(orderNumber, name, phone)    the rescue company takes the order: status "1", facilitator name and phone
 *   dispatch(orderNumber)               its truck has arrived: status "2" (the user then confirms with orderHandle)
 *   finish(orderNumber)                 the company closes the job itself: status "3"
 *   issueCard(number, password)         a rescue card sold on paper, which a user can activate (activationCard1_3)
 *   addViolation(plate, ...)            a traffic violation on record for a plate (two plates are seeded)
 *   limitOn(city, day)                  the tail numbers a city restricts on that day ("1和6", or "不限行")
 * Seeded: the issued card YBT88888 / 888888; violations for 京A12345 (two, unhandled) and 津C66666 (one, handled).
 * A violation query only answers for a plate registered by some user, with the engine and frame digits the
 * chosen city's rule asks for.
 *
 * Rescue cards: registration gives the first car a card valid three months; a car whose engine number, frame
 * number and tyre size all become filled gets a card valid a year (its card, if it has one, is extended by a
 * year instead), once per car. An activated card takes effect 24 hours later (status "4" until then).
 * Order times (orderCrateTime, orderCreateTime, nowTime, ...) are epoch milliseconds, as MyWaitCircle parses them;
 * the record list shows "yyyy-MM-dd HH:mm".
 */
package com.evrovik.ybtteck.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend implements HttpHandler {

	/** Where the images, the apk and the pages this server hands out live (reached through the proxy too). */
	private static final String HOST = "http://www.service.example/app/console/mobile/";
	private static final String SALES_PAGE = "http://www.sales.example/app/console/mobile/client/sales/salesPromotion";
	/** The newest app version; the app itself is 1.3. */
	private static final String LATEST_VERSION = "1.4";
	private static final long DAY = 24L * 3600 * 1000;
	/** The calls that need the phone and token of a logged-in user. */
	private static final List<String> USER_CALLS = Arrays.asList("logout1_3", "vehicleInfoList1_3",
			"getVehicleInfo", "addVehicleInfo1_3", "delVehicleInfo1_3", "getMyPreferential", "submitRescue1_3",
			"clientOrderInfo1_3", "orderHandle", "rescueRecordList1_3", "getCardList1_3", "getDelayCardList",
			"activationCard1_3");

	// ------------------------------------------------------------------ fixed catalogue

	/** id, province, provinceCode, provinceId, cityName, cityCode, abbr, engine, engineno, classa, classno, letter, spelling, hot */
	private static final String[][] CITIES = {
		{"1", "北京", "BJ", "1", "北京", "BJ", "京", "1", "0", "0", "0", "B", "beijing", "1"},
		{"2", "天津", "TJ", "2", "天津", "TJ", "津", "1", "6", "1", "6", "T", "tianjin", "0"},
		{"3", "上海", "SH", "3", "上海", "SH", "沪", "1", "6", "0", "0", "S", "shanghai", "1"},
		{"4", "广东", "GD", "4", "广州", "GZ", "粤", "0", "0", "1", "6", "G", "guangzhou", "1"},
		{"5", "广东", "GD", "4", "深圳", "SZ", "粤", "1", "6", "1", "6", "S", "shenzhen", "1"},
		{"6", "四川", "SC", "5", "成都", "CD", "川", "1", "6", "0", "0", "C", "chengdu", "0"},
		{"7", "陕西", "SN", "6", "西安", "XA", "陕", "1", "4", "1", "0", "X", "xian", "0"},
		{"8", "湖南", "HN", "7", "长沙", "CS", "湘", "0", "0", "1", "4", "C", "changsha", "0"},
		{"9", "江苏", "JS", "8", "南京", "NJ", "苏", "1", "6", "1", "6", "N", "nanjing", "0"},
	};
	/** Cities that restrict cars by the plate's last digit on working days. */
	private static final List<String> RESTRICTING = Arrays.asList("北京", "天津", "成都");
	/** Monday to Friday. */
	private static final String[] LIMITS = {"1和6", "2和7", "3和8", "4和9", "5和0"};
	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	/** city, now, background, pic, weather, wind, high, low, xiche */
	private static final String[][] WEATHER = {
		{"北京", "25", "qing", "qing", "晴", "北风2级", "28", "16", "适宜洗车"},
		{"天津", "23", "yin", "yin", "阴", "东风3级", "26", "17", "较适宜洗车"},
		{"上海", "22", "yu", "xiaoyu", "小雨", "东南风3级", "24", "19", "不宜洗车"},
		{"广州", "29", "yu", "leizhenyu", "雷阵雨", "南风2级", "32", "25", "不宜洗车"},
		{"深圳", "28", "qing", "duoyun", "多云", "东南风2级", "31", "25", "较适宜洗车"},
		{"成都", "20", "wu", "wu", "雾", "无持续风向", "23", "16", "较适宜洗车"},
		{"西安", "18", "mai", "mai", "霾", "西北风1级", "21", "10", "不宜洗车"},
		{"长沙", "24", "yin", "yin", "阴", "北风2级", "27", "19", "较适宜洗车"},
		{"南京", "21", "qing", "qing", "晴", "东风2级", "25", "14", "适宜洗车"},
	};

	/** id, name, letter */
	private static final String[][] BRANDS = {
		{"1", "奥迪", "A"}, {"2", "宝马", "B"}, {"3", "本田", "B"}, {"4", "大众", "D"}, {"5", "丰田", "F"}, {"6", "现代", "X"},
	};
	/** id, brandId, name, type ("0" 国产, "1" 进口), engines, gearboxes, drivemode */
	private static final String[][] VERSIONS = {
		{"101", "1", "A4L", "0", "2.0T", "7挡双离合", "前置前驱"},
		{"102", "1", "A6L", "0", "2.5L", "无级变速", "前置前驱"},
		{"103", "1", "Q7", "1", "3.0T", "8挡手自一体", "前置四驱"},
		{"201", "2", "3系", "0", "2.0T", "8挡手自一体", "前置后驱"},
		{"202", "2", "X5", "1", "3.0T", "8挡手自一体", "前置四驱"},
		{"301", "3", "雅阁", "0", "2.4L", "5挡手自一体", "前置前驱"},
		{"302", "3", "思域", "0", "1.8L", "5挡手自一体", "前置前驱"},
		{"401", "4", "帕萨特", "0", "1.8T", "7挡双离合", "前置前驱"},
		{"402", "4", "高尔夫", "0", "1.4T", "7挡双离合", "前置前驱"},
		{"403", "4", "途锐", "1", "3.0L", "8挡手自一体", "前置四驱"},
		{"501", "5", "凯美瑞", "0", "2.5L", "6挡手自一体", "前置前驱"},
		{"502", "5", "普拉多", "1", "2.7L", "6挡手自一体", "前置四驱"},
		{"601", "6", "伊兰特", "0", "1.6L", "4挡手自一体", "前置前驱"},
	};
	/** Every version comes in these years, year id = version id + index (e.g. 1011, 1012), config by index. */
	private static final String[] YEARS = {"2014", "2015"};
	private static final String[] CONFIGS = {"舒适型", "豪华型"};

	/** id, name, evaluation, address, longitude, latitude, operatingState, start, end, phones (comma-separated), content */
	private static final String[][] SHOPS = {
		{"1", "朝阳轮胎服务中心", "5", "北京市朝阳区建国路88号", "116.4600", "39.9087", "1", "08:00", "20:00",
			"010-65001234,13801001234", "轮胎更换、补胎、动平衡、四轮定位，营业时间内可上门救援。"},
		{"2", "东城快修轮胎店", "4", "北京市东城区东直门内大街12号", "116.4190", "39.9400", "1", "09:00", "21:00",
			"010-64002345", "各品牌轮胎现货，补胎三十分钟完成。"},
		{"3", "海淀畅行轮胎", "4", "北京市海淀区中关村大街27号", "116.3160", "39.9840", "0", "08:30", "18:30",
			"010-62003456", "轮胎、电瓶、小保养。"},
		{"4", "丰台安驰轮胎", "3", "北京市丰台区南三环西路16号", "116.2870", "39.8580", "1", "08:00", "19:00",
			"010-63004567", "轮胎换季存放，免费检测胎压。"},
		{"5", "西城老城轮胎", "4", "北京市西城区西单北大街120号", "116.3730", "39.9120", "1", "09:00", "18:00",
			"010-66005678", "老店，补胎换胎，价格透明。"},
		// newly listed: no rating, opening hours or open state yet
		{"6", "南苑新开轮胎店", "", "北京市丰台区南苑路8号", "116.3900", "39.7900", "", "", "",
			"010-67006789", "新店开业，补胎免费。"},
	};

	// ------------------------------------------------------------------ state

	private static class User {
		String phone;
		String token;
		boolean loggedIn;
		final List<Car> cars = new ArrayList<Car>();
		final List<Order> orders = new ArrayList<Order>();
	}

	private static class Car {
		String id, plate, brandId, versionId, yearId, engine = "", frame = "", tireWide = "", tireFlat = "", tireDiameter = "";
		String cardNumber = "";
		/** The card for filling in the details has been given (or extended) once. */
		boolean rewarded;

		boolean complete() {
			return !engine.isEmpty() && !frame.isEmpty() && !tireWide.isEmpty() && !tireFlat.isEmpty() && !tireDiameter.isEmpty();
		}
	}

	private static class Card {
		String number, password, owner;
		long failure; // end of validity, epoch ms
		long effective; // start of validity, epoch ms
		boolean used;
	}

	private static class Order {
		String number, phone, plate, serviceId, isCard, cardNumber = "", address, longitude, latitude, range;
		String brandName = "", versionName = "", facilitatorName = "", facilitatorPhone = "";
		String status = "0";
		long created, taken, arrived, ended;
	}

	private static class Violation {
		String date, address, item, act, fine, grade, handled;
	}

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Card> cards = new LinkedHashMap<String, Card>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, List<Violation>> violations = new HashMap<String, List<Violation>>();
	private final SecureRandom random = new SecureRandom();
	private int nextCar = 1, nextCard = 10001, nextOrder = 1;

	private HttpServer server;
	private HttpsServer tlsServer;
	private ServerSocket tunnel;
	private ExecutorService executor;
	private final Set<String> overTls = new TreeSet<String>();
	private static SSLContext ssl;
	private byte[] png;

	// ------------------------------------------------------------------ public API

	/** Starts a fresh server on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public static Backend start() {
		Backend b = new Backend();
		b.issueCard("YBT88888", "888888");
		b.addViolation("京A12345", "2015-05-12 08:31", "北京市东城区东直门内大街", "机动车违反禁止标线指示的",
				"《道路交通安全法》第三十八条", 200, 3);
		b.addViolation("京A12345", "2015-05-20 18:05", "北京市海淀区中关村大街", "机动车违反规定停放、临时停车的",
				"《道路交通安全法》第五十六条", 150, 0);
		b.violation("津C66666", "2015-04-02 10:12", "天津市和平区南京路", "驾驶机动车在限速路段超过规定时速未达20%的",
				"《道路交通安全法》第四十二条", 200, 3).handled = "1";
		try {
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		b.executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		});
		b.server.setExecutor(b.executor);
		b.server.createContext("/", b);
		b.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(b.port()));
		System.clearProperty("http.nonProxyHosts");
		// https: the JVM's https proxy is a tunnel into a TLS twin of the server, whose key this JVM trusts.
		try {
			b.tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			b.tlsServer.setHttpsConfigurator(new HttpsConfigurator(ssl()));
			b.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		b.tlsServer.setExecutor(b.executor);
		b.tlsServer.createContext("/", b);
		b.tlsServer.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		b.tunnel(b.tlsServer.getAddress().getPort());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(b.tunnel.getLocalPort()));
		return b;
	}

	/** A key and certificate for the app's hosts, made once per JVM with the JDK's keytool. */
	private static synchronized SSLContext ssl() throws Exception {
		if (ssl == null) {
			Path store = Files.createTempDirectory("backend").resolve("backend.p12");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "backend", "-keyalg", "EC", "-dname", "CN=backend", "-validity", "3650",
					"-ext", "SAN=dns:www.service.example,dns:www.server.example,dns:api.roadside.example",
					"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "backend")
					.inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store.toFile())) {
				keys.load(in, "backend".toCharArray());
			}
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			trusted.load(null, null);
			trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(keys, "backend".toCharArray());
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(trusted);
			ssl = SSLContext.getInstance("TLS");
			ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		}
		return ssl;
	}

	/** Answers each CONNECT on the tunnel socket and then copies bytes both ways to the TLS server. */
	private void tunnel(final int tlsPort) {
		daemon(() -> {
			try {
				while (true) {
					Socket client = tunnel.accept();
					InputStream in = client.getInputStream();
					for (int c, run = 0; run < 4 && (c = in.read()) != -1;) {
						run = c == '\r' || c == '\n' ? run + 1 : 0;
					}
					Socket tls = new Socket(InetAddress.getLoopbackAddress(), tlsPort);
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
							.getBytes(StandardCharsets.US_ASCII));
					daemon(() -> copy(in, tls));
					daemon(() -> copy(tls.getInputStream(), client));
				}
			} catch (IOException closed) {
				// stop() closed the tunnel
			}
		});
	}

	private interface Io {
		void run() throws IOException;
	}

	private static void daemon(final Io io) {
		Thread t = new Thread(() -> {
			try {
				io.run();
			} catch (IOException ignored) {
				// the other side went away
			}
		}, "backend-tunnel");
		t.setDaemon(true);
		t.start();
	}

	private static void copy(InputStream from, Socket to) throws IOException {
		try {
			from.transferTo(to.getOutputStream());
		} finally {
			to.close();
		}
	}

	/** Whether a request whose path ends so has come in over TLS. */
	public synchronized boolean overTls(String pathEnd) {
		for (String path : overTls) {
			if (path.endsWith(pathEnd)) {
				return true;
			}
		}
		return false;
	}

	/** Stops the server. The proxy settings stay, so the app's connections now fail instead of leaving the machine. */
	public void stop() {
		server.stop(0);
		tlsServer.stop(0);
		try {
			tunnel.close();
		} catch (IOException ignored) {
			// already closed
		}
		executor.shutdownNow();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The password last texted to that phone, or null. */
	public synchronized String passwordFor(String phone) {
		return passwords.get(phone);
	}

	/** The number of the user's latest order while it is waiting, accepted or arrived; else null. */
	public synchronized String openOrder(String phone) {
		User u = users.get(phone);
		Order o = u == null ? null : latest(u);
		return o != null && isOpen(o) ? o.number : null;
	}

	/** The rescue company takes a waiting order: status "1" with its name and phone. False if not waiting. */
	public synchronized boolean accept(String orderNumber, String name, String phone) {
		Order o = orders.get(orderNumber);
		if (o == null || !"0".equals(o.status)) {
			return false;
		}
		o.status = "1";
		o.facilitatorName = name;
		o.facilitatorPhone = phone;
		o.taken = System.currentTimeMillis();
		return true;
	}

	/** The company's truck has arrived at an accepted order: status "2". False if not accepted. */
	public synchronized boolean dispatch(String orderNumber) {
		Order o = orders.get(orderNumber);
		if (o == null || !"1".equals(o.status)) {
			return false;
		}
		o.status = "2";
		o.arrived = System.currentTimeMillis();
		return true;
	}

	/** The company closes an accepted or arrived order as done: status "3". False otherwise. */
	public synchronized boolean finish(String orderNumber) {
		Order o = orders.get(orderNumber);
		if (o == null || !("1".equals(o.status) || "2".equals(o.status))) {
			return false;
		}
		complete(o);
		return true;
	}

	/** A card sold with a password, not yet anyone's; activationCard1_3 gives it to a user for a year. */
	public synchronized void issueCard(String number, String password) {
		Card c = new Card();
		c.number = number;
		c.password = password;
		cards.put(number, c);
	}

	/** A violation on record for a plate (not yet handled); date as "yyyy-MM-dd HH:mm". */
	public synchronized void addViolation(String plate, String date, String address, String illegalItem, String act,
			int fineMoney, int grade) {
		violation(plate, date, address, illegalItem, act, fineMoney, grade);
	}

	private Violation violation(String plate, String date, String address, String illegalItem, String act, int fineMoney,
			int grade) {
		Violation v = new Violation();
		v.date = date;
		v.address = address;
		v.item = illegalItem;
		v.act = act;
		v.fine = String.valueOf(fineMoney);
		v.grade = String.valueOf(grade);
		v.handled = "0";
		List<Violation> list = violations.get(plate);
		if (list == null) {
			list = new ArrayList<Violation>();
			violations.put(plate, list);
		}
		list.add(v);
		return v;
	}

	/** The tail numbers the city restricts on that day: Monday "1和6" ... Friday "5和0", else "不限行". */
	public static String limitOn(String city, LocalDate day) {
		int d = day.getDayOfWeek().getValue();
		return RESTRICTING.contains(city) && d <= 5 ? LIMITS[d - 1] : "不限行";
	}

	// ------------------------------------------------------------------ HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex instanceof HttpsExchange) {
				synchronized (this) {
					overTls.add(path);
				}
			}
			Map<String, String> p = params(ex);
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.endsWith(".apk")) {
				send(ex, "application/vnd.android.package-archive", apk());
			} else if (name.endsWith(".png")) {
				send(ex, "image/png", png());
			} else if (path.endsWith("/datasearch/around")) {
				send(ex, "application/json;charset=UTF-8", around(p).toString().getBytes(StandardCharsets.UTF_8));
			} else if (!path.contains("/common/") && !path.contains("/client/")) {
				notFound(ex);
			} else if ("salesPromotionn".equals(name)) {
				send(ex, "text/plain;charset=UTF-8", SALES_PAGE.getBytes(StandardCharsets.UTF_8));
			} else {
				String html = page(name);
				if (html != null) {
					send(ex, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
					return;
				}
				Object answer;
				synchronized (this) {
					answer = api(name, p);
				}
				if (answer == null) {
					notFound(ex);
				} else {
					send(ex, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		decode(ex.getRequestURI().getRawQuery(), p);
		decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		return p;
	}

	private static void decode(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8).trim());
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	private static void notFound(HttpExchange ex) throws IOException {
		ex.sendResponseHeaders(404, -1);
	}

	/** The JSON answer of a common/<name> or client/<module>/<name> call, or null for an unknown name. */
	private Object api(String name, Map<String, String> p) throws JSONException {
		switch (name) {
		case "getCity": return getCity(p);
		case "getRegional": return getRegional(p);
		case "getWeather1_3": return getWeather(p);
		case "getLimitNumber1_3": return getLimitNumber(p);
		case "checkVersion1_3": return checkVersion(p);
		case "getPassword1_3": return getPassword(p);
		case "registration1_3": return register(p);
		case "login1_3": return login(p);
		case "vehicleBrandList1_2": return brands();
		case "vehicleVersionList1_2": return versions(p);
		case "vehicleYearsList1_2": return years(p);
		case "submitIllegalVehicleInfo1_3": return violations(p);
		case "tireShopList": return shops();
		case "tireDetails": return shopDetails(p);
		default:
			if (!USER_CALLS.contains(name)) {
				return null;
			}
		}
		// everything else belongs to a logged-in user
		User u = users.get(str(p, "phone"));
		if (u == null || !u.loggedIn || !str(p, "token").equals(u.token)) {
			if ("getMyPreferential".equals(name)) {
				return new JSONObject().put("status", "0").put("message", "请先登录");
			}
			JSONObject o = env("0", "登录已失效，请重新登录");
			if (name.equals("getCardList1_3") || name.equals("getDelayCardList") || name.equals("rescueRecordList1_3")) {
				o.put("b", new JSONArray()); // these screens read b without looking at s
			}
			return o;
		}
		switch (name) {
		case "logout1_3":
			u.loggedIn = false;
			return env("1", "退出登录成功");
		case "vehicleInfoList1_3": return carList(u, p);
		case "getVehicleInfo": return carInfo(u, p);
		case "addVehicleInfo1_3": return saveCar(u, p);
		case "delVehicleInfo1_3": return deleteCar(u, p);
		case "getMyPreferential": return preferential(u);
		case "submitRescue1_3": return submitRescue(u, p);
		case "clientOrderInfo1_3": return orderInfo(u);
		case "orderHandle": return orderHandle(u, p);
		case "rescueRecordList1_3": return records(u);
		case "getCardList1_3": return env("1", "").put("b", cardList(u));
		case "getDelayCardList": return delayCards(u);
		case "activationCard1_3": return activate(u, p);
		default: return null;
		}
	}

	// ------------------------------------------------------------------ common

	private JSONObject getCity(Map<String, String> p) throws JSONException {
		String name = str(p, "cityName");
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		String province = str(p, "provinceId");
		JSONArray list = new JSONArray();
		for (int i = 0; i < CITIES.length; i++) {
			String[] c = CITIES[i];
			if ((name.isEmpty() || name.equals(c[4])) && (province.isEmpty() || "0".equals(province) || province.equals(c[3]))) {
				list.put(new JSONObject().put("id", c[0]).put("province", c[1]).put("provinceCode", c[2]).put("provinceId", c[3])
						.put("cityName", c[4]).put("cityCode", c[5]).put("abbr", c[6]).put("engine", c[7]).put("engineno", c[8])
						.put("classa", c[9]).put("classno", c[10]).put("letter", c[11]).put("spelling", c[12]).put("hot", c[13])
						.put("sorts", String.valueOf(i + 1)));
			}
		}
		if (list.length() == 0) {
			return env("0", "暂不支持该城市");
		}
		return env("1", "").put("b", list);
	}

	/** No caller in the app: provinces for id "0", else the cities of that province, as a top-level array. */
	private JSONArray getRegional(Map<String, String> p) throws JSONException {
		String id = str(p, "id");
		JSONArray list = new JSONArray();
		List<String> seen = new ArrayList<String>();
		for (String[] c : CITIES) {
			if (id.isEmpty() || "0".equals(id)) {
				if (!seen.contains(c[3])) {
					seen.add(c[3]);
					list.put(new JSONObject().put("id", c[3]).put("name", c[1]).put("parentId", "0"));
				}
			} else if (id.equals(c[3])) {
				list.put(new JSONObject().put("id", c[0]).put("name", c[4]).put("parentId", c[3]));
			}
		}
		return list;
	}

	private JSONObject getWeather(Map<String, String> p) throws JSONException {
		String[] w = row(WEATHER, 0, cityName(p));
		if (w == null) {
			return env("0", "暂无该城市的天气");
		}
		return env("1", "").put("b", new JSONObject().put("now", w[1]).put("background", w[2]).put("pic", w[3])
				.put("weather", w[4]).put("wind", w[5]).put("high", w[6]).put("low", w[7]).put("xiche", w[8]));
	}

	private JSONObject getLimitNumber(Map<String, String> p) throws JSONException {
		String city = cityName(p);
		if (row(CITIES, 4, city) == null) {
			return env("0", "暂无该城市的限行信息");
		}
		LocalDate today = LocalDate.now();
		return env("1", "").put("b", new JSONObject().put("today", limitOn(city, today))
				.put("tomorrow", limitOn(city, today.plusDays(1))));
	}

	private JSONObject checkVersion(Map<String, String> p) throws JSONException {
		double current;
		try {
			current = Double.parseDouble(str(p, "version"));
		} catch (NumberFormatException e) {
			current = 0;
		}
		if (current >= Double.parseDouble(LATEST_VERSION)) {
			return env("1", "已是最新版本");
		}
		return env("1", "发现新版本").put("b", new JSONObject().put("version", LATEST_VERSION)
				.put("url", HOST + "download/ybtteck.apk").put("forced", "2")
				.put("message", "1.4版：救援进度实时刷新，违章查询支持更多城市。"));
	}

	// ------------------------------------------------------------------ accounts

	private JSONObject getPassword(Map<String, String> p) throws JSONException {
		String phone = str(p, "phone");
		if (!phone.matches("\\d{11}")) {
			return env("0", "请输入正确的手机号");
		}
		String password = String.format("%06d", random.nextInt(1000000));
		passwords.put(phone, password);
		System.out.println("[短信] 发送至 " + phone + "：您的车友助手登录密码为 " + password + "，请妥善保管。");
		return env("1", "密码已发送到您的手机，请注意查收");
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String phone = str(p, "phone");
		String versionId = p.containsKey("versioneId") ? str(p, "versioneId") : str(p, "versionId");
		if (users.containsKey(phone)) {
			return env("0", "该手机号已注册，请直接登录");
		}
		if (passwords.get(phone) == null || !passwords.get(phone).equals(str(p, "password"))) {
			return env("0", "密码错误，请重新获取密码");
		}
		String[] year = row(yearRows(versionId), 0, str(p, "yearsId"));
		if (str(p, "vehicleNumber").length() != 7 || row(BRANDS, 0, str(p, "brandId")) == null || year == null) {
			return env("0", "请完整填写您的车辆信息");
		}
		User u = new User();
		u.phone = phone;
		u.token = str(p, "token");
		u.loggedIn = true;
		users.put(phone, u);
		Car car = newCar(u, p);
		car.versionId = versionId;
		Card card = giveCard(u, 90);
		car.cardNumber = card.number;
		return env("1", "注册成功，获赠救援卡一张").put("b", new JSONObject().put("cardNumber", card.number).put("vehicleId", car.id));
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		User u = users.get(str(p, "phone"));
		if (u == null) {
			return env("0", "该手机号尚未注册");
		}
		if (!str(p, "password").equals(passwords.get(u.phone))) {
			return env("0", "密码错误");
		}
		u.token = str(p, "token");
		u.loggedIn = true;
		return env("1", "登录成功");
	}

	// ------------------------------------------------------------------ catalogue

	private JSONObject brands() throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] b : BRANDS) {
			list.put(new JSONObject().put("id", b[0]).put("name", b[1]).put("logoUrl", logo(b[0])).put("letter", b[2]));
		}
		return env("1", "").put("b", list);
	}

	private JSONObject versions(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] v : VERSIONS) {
			if (v[1].equals(str(p, "brandId"))) {
				list.put(new JSONObject().put("id", v[0]).put("name", v[2]).put("brandId", v[1]).put("type", v[3]));
			}
		}
		return env("1", "").put("b", list);
	}

	private JSONObject years(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] y : yearRows(str(p, "versionId"))) {
			list.put(new JSONObject().put("id", y[0]).put("versionId", y[1]).put("year", y[2]).put("versionname", y[3])
					.put("engines", y[4]).put("gearboxes", y[5]).put("config", y[6]).put("drivemode", y[7]).put("note", ""));
		}
		return env("1", "").put("b", list);
	}

	/** id, versionId, year, versionName, engines, gearboxes, config, drivemode of each year of a version. */
	private static String[][] yearRows(String versionId) {
		String[] v = row(VERSIONS, 0, versionId);
		if (v == null) {
			return new String[0][];
		}
		String[][] rows = new String[YEARS.length][];
		for (int i = 0; i < YEARS.length; i++) {
			rows[i] = new String[] {v[0] + (i + 1), v[0], YEARS[i], v[2], v[4], v[5], CONFIGS[i], v[6]};
		}
		return rows;
	}

	// ------------------------------------------------------------------ cars

	private Car newCar(User u, Map<String, String> p) {
		Car car = new Car();
		car.id = String.valueOf(nextCar++);
		car.plate = str(p, "vehicleNumber");
		car.brandId = str(p, "brandId");
		car.versionId = str(p, "versionId");
		car.yearId = str(p, "yearsId");
		u.cars.add(car);
		return car;
	}

	private JSONObject carList(User u, Map<String, String> p) throws JSONException {
		String city = cityName(p);
		LocalDate today = LocalDate.now();
		// an unknown or missing city gives no limit: "未获取到限号信息"
		String limit = row(CITIES, 4, city) == null ? "" : limitOn(city, today);
		JSONArray list = new JSONArray();
		for (Car c : u.cars) {
			JSONObject o = carJson(c);
			int count = 0;
			List<Violation> vs = violations.get(c.plate);
			for (int i = 0; vs != null && i < vs.size(); i++) {
				count += "0".equals(vs.get(i).handled) ? 1 : 0;
			}
			o.put("illegalCount", String.valueOf(count)).put("restrainNumber", limit)
					.put("week", WEEK[today.getDayOfWeek().getValue() - 1]);
			list.put(o);
		}
		return env("1", "").put("b", list);
	}

	private JSONObject carJson(Car c) throws JSONException {
		String[] b = row(BRANDS, 0, c.brandId);
		String[] v = row(VERSIONS, 0, c.versionId);
		String[] y = row(yearRows(c.versionId), 0, c.yearId);
		return new JSONObject().put("vehicleId", c.id).put("imgUrl", logo(c.brandId)).put("vehicleNumber", c.plate)
				.put("brandName", b == null ? "" : b[1]).put("versionName", v == null ? "" : v[2])
				.put("year", y == null ? "" : y[2]).put("displacement", y == null ? "" : y[4])
				.put("engineNumber", c.engine).put("brandId", c.brandId).put("versionId", c.versionId).put("yearId", c.yearId);
	}

	private JSONObject carInfo(User u, Map<String, String> p) throws JSONException {
		Car c = car(u, str(p, "vehicleId"));
		if (c == null) {
			return env("0", "未找到该车辆");
		}
		return env("1", "").put("b", carJson(c).put("cardNumber", c.cardNumber).put("classno", c.frame)
				.put("tireWide", c.tireWide).put("tireFlat", c.tireFlat).put("tireDiameter", c.tireDiameter));
	}

	/** Adds a car (empty vehicleId) or changes one; a car whose details become complete earns or extends a card. */
	private JSONObject saveCar(User u, Map<String, String> p) throws JSONException {
		String id = str(p, "vehicleId");
		Car c = id.isEmpty() ? null : car(u, id);
		if (!id.isEmpty() && c == null) {
			return env("0", "未找到该车辆");
		}
		if (str(p, "vehicleNumber").length() != 7) {
			return env("0", "请正确填写您的车牌号");
		}
		if (row(BRANDS, 0, str(p, "brandId")) == null || row(yearRows(str(p, "versionId")), 0, str(p, "yearsId")) == null) {
			return env("0", "请选择您的爱车品牌、车型和年款");
		}
		if (c == null) {
			c = newCar(u, p);
		} else {
			c.plate = str(p, "vehicleNumber");
			c.brandId = str(p, "brandId");
			c.versionId = str(p, "versionId");
			c.yearId = str(p, "yearsId");
		}
		c.engine = str(p, "engineno");
		c.frame = str(p, "classno");
		c.tireWide = tyre(str(p, "tireWide"));
		c.tireFlat = tyre(str(p, "tireFlat"));
		c.tireDiameter = tyre(str(p, "tireDiameter"));
		if (!c.complete() || c.rewarded) {
			return env("1", "保存成功");
		}
		c.rewarded = true;
		Card card = cards.get(c.cardNumber);
		String m;
		if (card != null && u.phone.equals(card.owner)) {
			card.failure = Math.max(card.failure, System.currentTimeMillis()) + 365 * DAY;
			m = "保存成功，救援卡有效期已延长一年";
		} else {
			card = giveCard(u, 365);
			c.cardNumber = card.number;
			m = "保存成功，获赠救援卡一张";
		}
		return env("1", m).put("b", new JSONObject().put("number", card.number).put("failureTime", day(card.failure)));
	}

	/** Tyre sizes are kept as integer strings ("205"), whatever number form they came in. */
	private static String tyre(String s) {
		try {
			return s.isEmpty() ? "" : String.valueOf((int) Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	private JSONObject deleteCar(User u, Map<String, String> p) throws JSONException {
		Car c = car(u, str(p, "vehicleId"));
		if (c == null) {
			return env("0", "未找到该车辆");
		}
		u.cars.remove(c);
		return env("1", "删除车辆成功");
	}

	/** No caller in the app: status 1 while one of the user's cars can still earn its card. */
	private JSONObject preferential(User u) throws JSONException {
		for (Car c : u.cars) {
			if (!c.rewarded) {
				return new JSONObject().put("status", "1").put("message", "完善车辆信息即送救援卡");
			}
		}
		return new JSONObject().put("status", "0").put("message", "暂无活动");
	}

	// ------------------------------------------------------------------ violations

	private JSONObject violations(Map<String, String> p) throws JSONException {
		String[] city = row(CITIES, 5, str(p, "cityCode"));
		if (city == null) {
			return env("0", "请选择查询城市");
		}
		String plate = str(p, "vehicleNumber").toUpperCase(Locale.ROOT);
		boolean found = false, engineOk = false, frameOk = false;
		for (User u : users.values()) {
			for (Car c : u.cars) {
				if (c.plate.equalsIgnoreCase(plate)) {
					found = true;
					engineOk |= "0".equals(city[7]) || matches(c.engine, city[8], str(p, "engineno"));
					frameOk |= "0".equals(city[9]) || matches(c.frame, city[10], str(p, "classno"));
				}
			}
		}
		if (!found) {
			return env("0", "未查到该车辆，请先添加车辆");
		}
		if (!engineOk) {
			return env("0", "0".equals(city[8]) ? "请输入正确的发动机号" : "请输入正确的发动机号后" + city[8] + "位");
		}
		if (!frameOk) {
			return env("0", "0".equals(city[10]) ? "请输入正确的车架号" : "请输入正确的车架号后" + city[10] + "位");
		}
		JSONArray list = new JSONArray();
		List<Violation> vs = violations.get(plate);
		for (int i = 0; vs != null && i < vs.size(); i++) {
			Violation v = vs.get(i);
			list.put(new JSONObject().put("date", v.date).put("address", v.address).put("illegalItem", v.item)
					.put("fineMoney", v.fine).put("grade", v.grade).put("act", v.act).put("handled", v.handled));
		}
		return env("1", list.length() == 0 ? "暂无违章记录" : "").put("b", list);
	}

	/** The typed digits are the registered number's last n characters (n "0" = the whole number). */
	private static boolean matches(String registered, String n, String typed) {
		int k = Integer.parseInt(n);
		String want = k == 0 || registered.length() <= k ? registered : registered.substring(registered.length() - k);
		return !want.isEmpty() && want.equalsIgnoreCase(typed);
	}

	// ------------------------------------------------------------------ rescue

	private JSONObject submitRescue(User u, Map<String, String> p) throws JSONException {
		Order last = latest(u);
		if (last != null && isOpen(last)) {
			return env("0", "您有未完成的救援订单");
		}
		String service = str(p, "serviceIds");
		if (!service.matches("[1-4]")) {
			return env("0", "请选择救援服务");
		}
		if (str(p, "vehicleNumber").length() != 7 || str(p, "address").isEmpty()) {
			return env("0", "请填写车牌号和救援地址");
		}
		Order o = new Order();
		o.isCard = "1".equals(str(p, "isCard")) ? "1" : "0";
		if ("1".equals(o.isCard)) {
			for (Card c : cards.values()) {
				if (u.phone.equals(c.owner) && "1".equals(status(c))) {
					o.cardNumber = c.number;
					break;
				}
			}
			if (o.cardNumber.isEmpty()) {
				return env("0", "您没有可用的救援卡");
			}
		}
		o.number = "R" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format("%04d", nextOrder++);
		o.phone = u.phone;
		o.plate = str(p, "vehicleNumber");
		o.serviceId = service;
		o.address = str(p, "address");
		o.longitude = str(p, "userLongitude");
		o.latitude = str(p, "userLatitude");
		o.range = str(p, "userRange");
		o.created = System.currentTimeMillis();
		for (Car c : u.cars) {
			if (c.plate.equals(o.plate)) {
				JSONObject car = carJson(c);
				o.brandName = car.getString("brandName");
				o.versionName = car.getString("versionName");
			}
		}
		orders.put(o.number, o);
		u.orders.add(o);
		return env("1", "救援请求已提交，请耐心等待").put("b", orderJson(o));
	}

	/** The user's latest order, whatever its status (the wait screen shows done and closed ones too). */
	private JSONObject orderInfo(User u) throws JSONException {
		Order o = latest(u);
		if (o == null) {
			return env("0", "暂无订单");
		}
		return env("1", "").put("b", new JSONArray().put(orderJson(o)));
	}

	private JSONObject orderHandle(User u, Map<String, String> p) throws JSONException {
		Order o = orders.get(str(p, "orderNumber"));
		String action = str(p, "action");
		String s = "0", m;
		if (o == null || !u.phone.equals(o.phone)) {
			m = "未找到该订单";
		} else if ("cancelOrder".equals(action)) {
			if ("0".equals(o.status) || "1".equals(o.status)) {
				o.status = "4";
				o.ended = System.currentTimeMillis();
				s = "1";
				m = "订单已取消";
			} else {
				m = "订单当前无法取消";
			}
		} else if ("complete".equals(action)) {
			if ("2".equals(o.status)) {
				complete(o);
				s = "1";
				m = "订单已完成";
			} else {
				m = "救援车尚未到达，无法确认完成";
			}
		} else {
			m = "未知操作";
		}
		JSONObject r = env(s, m).put("status", s).put("message", m);
		return o == null || !u.phone.equals(o.phone) ? r : r.put("b", orderJson(o));
	}

	private JSONObject records(User u) throws JSONException {
		JSONArray list = new JSONArray();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
		for (int i = u.orders.size() - 1; i >= 0; i--) {
			Order o = u.orders.get(i);
			list.put(new JSONObject().put("orderCreateTime", f.format(new Date(o.created))).put("orderNumber", o.number)
					.put("serviceNames", o.serviceId).put("address", o.address).put("vehicleNumber", o.plate)
					.put("isCard", o.isCard).put("facilitatorName", o.facilitatorName).put("orderStatus", o.status));
		}
		return env("1", "").put("b", list);
	}

	private JSONObject orderJson(Order o) throws JSONException {
		String[] names = {"换胎", "搭电", "拖车", "其他"};
		String created = String.valueOf(o.created);
		return new JSONObject().put("orderNumber", o.number).put("cardNumber", o.cardNumber).put("orderStatus", o.status)
				.put("userPhone", o.phone).put("orderCrateTime", created).put("orderCreateTime", created)
				.put("orderTakeTime", time(o.taken)).put("orderRefuseTime", "").put("orderSendcarTime", time(o.arrived))
				.put("orderEndTime", time(o.ended)).put("orderFailureTime", "")
				.put("serviceNames", names[Integer.parseInt(o.serviceId) - 1]).put("userLongitude", o.longitude)
				.put("userLatitude", o.latitude).put("userRange", o.range).put("address", o.address)
				.put("vehicleNumber", o.plate).put("vehicleBrandName", o.brandName).put("vehicleVersionName", o.versionName)
				.put("facilitatorName", o.facilitatorName).put("facilitatorPhone", o.facilitatorPhone)
				.put("nowTime", String.valueOf(System.currentTimeMillis())).put("isCard", o.isCard);
	}

	private void complete(Order o) {
		o.status = "3";
		o.ended = System.currentTimeMillis();
		Card c = cards.get(o.cardNumber);
		if (c != null) {
			c.used = true;
		}
	}

	private static Order latest(User u) {
		return u.orders.isEmpty() ? null : u.orders.get(u.orders.size() - 1);
	}

	private static boolean isOpen(Order o) {
		return "0".equals(o.status) || "1".equals(o.status) || "2".equals(o.status);
	}

	// ------------------------------------------------------------------ cards

	private Card giveCard(User u, int days) {
		Card c = new Card();
		c.number = "YBT" + nextCard++;
		c.owner = u.phone;
		c.effective = System.currentTimeMillis();
		c.failure = c.effective + days * DAY;
		cards.put(c.number, c);
		return c;
	}

	/** "1" 已激活, "2" 已使用, "3" 已过期, "4" 24小时后生效. */
	private static String status(Card c) {
		long now = System.currentTimeMillis();
		return c.used ? "2" : now > c.failure ? "3" : now < c.effective ? "4" : "1";
	}

	private JSONArray cardList(User u) throws JSONException {
		JSONArray list = new JSONArray();
		for (Card c : cards.values()) {
			if (u.phone.equals(c.owner)) {
				list.put(new JSONObject().put("number", c.number).put("failureTime", day(c.failure)).put("type", "1")
						.put("status", status(c)));
			}
		}
		return list;
	}

	/** s "1" (the cards can be extended) while one of the user's cars lacks its engine, frame or tyre data. */
	private JSONObject delayCards(User u) throws JSONException {
		for (Car c : u.cars) {
			if (!c.complete()) {
				return env("1", "完善车辆信息可延长救援卡有效期").put("b", cardList(u));
			}
		}
		return env("0", "暂无可延期的救援卡").put("b", new JSONArray());
	}

	private JSONObject activate(User u, Map<String, String> p) throws JSONException {
		Card c = cards.get(str(p, "cardNumber"));
		if (c == null || c.password == null || !c.password.equals(str(p, "cardPassword"))) {
			return env("0", "卡号或密码错误");
		}
		if (c.owner != null) {
			return env("0", "该卡已被激活");
		}
		c.owner = u.phone;
		c.effective = System.currentTimeMillis() + DAY;
		c.failure = c.effective + 365 * DAY;
		return env("1", "激活成功，救援卡24小时后生效");
	}

	// ------------------------------------------------------------------ tyre shops and nearby search

	private JSONObject shops() throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] s : SHOPS) {
			list.put(shopJson(s).put("id", s[0]).put("imgUrl", HOST + "images/shop_" + s[0] + ".png"));
		}
		return env("1", "").put("b", list);
	}

	private JSONObject shopDetails(Map<String, String> p) throws JSONException {
		String[] s = row(SHOPS, 0, str(p, "id"));
		if (s == null) {
			return env("0", "未找到该店铺");
		}
		JSONArray imgs = new JSONArray();
		for (int i = 1; i <= 2; i++) {
			imgs.put(new JSONObject().put("imgUrl", HOST + "images/shop_" + s[0] + "_" + i + ".png"));
		}
		JSONArray phones = new JSONArray();
		for (String ph : s[9].split(",")) {
			phones.put(new JSONObject().put("phone", ph));
		}
		return env("1", "").put("b", new JSONArray().put(shopJson(s).put("imgUrls", imgs).put("telephone", phones)
				.put("content", s[10])));
	}

	private static JSONObject shopJson(String[] s) throws JSONException {
		return new JSONObject().put("name", s[1]).put("evaluation", s[2]).put("address", s[3]).put("longitude", s[4])
				.put("latitude", s[5]).put("operatingState", s[6]).put("operatingStartTime", s[7]).put("operatingEndTime", s[8]);
	}

	/** The stores within radius metres of center "lng,lat", nearest first, each with its distance in metres. */
	private JSONObject around(Map<String, String> p) throws JSONException {
		double lng, lat, radius;
		try {
			String[] c = str(p, "center").split(",");
			lng = Double.parseDouble(c[0]);
			lat = Double.parseDouble(c[1]);
			radius = p.containsKey("radius") ? Double.parseDouble(str(p, "radius")) : 3000;
		} catch (RuntimeException e) {
			return new JSONObject().put("status", "0").put("info", "INVALID_PARAMS");
		}
		List<Object[]> near = new ArrayList<Object[]>();
		for (String[] s : SHOPS) {
			double d = distance(lng, lat, Double.parseDouble(s[4]), Double.parseDouble(s[5]));
			if (d <= radius) {
				int at = 0;
				while (at < near.size() && (Double) near.get(at)[1] <= d) {
					at++;
				}
				near.add(at, new Object[] {s, d});
			}
		}
		JSONArray datas = new JSONArray();
		for (Object[] n : near) {
			String[] s = (String[]) n[0];
			datas.put(new JSONObject().put("_id", s[0]).put("_location", s[4] + "," + s[5]).put("_name", s[1])
					.put("_address", s[3]).put("_distance", String.valueOf(Math.round((Double) n[1]))));
		}
		return new JSONObject().put("status", "1").put("info", "OK").put("count", String.valueOf(datas.length()))
				.put("datas", datas);
	}

	/** Great-circle distance in metres. */
	private static double distance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ------------------------------------------------------------------ pages, images, apk

	/** The HTML pages the WebViews load, or null if the name is not one. */
	private static String page(String name) {
		String title, body;
		switch (name) {
		case "aboutUs":
			title = "关于我们";
			body = "<p>车友助手为车主提供道路救援、违章查询、限行提醒和轮胎服务。</p><p>客服电话：400-800-1234（8:00-22:00）</p>";
			break;
		case "getServiceAgreement":
			title = "服务协议";
			body = "<p>一、用户以手机号注册，登录密码以短信发送，请妥善保管。</p>"
					+ "<p>二、救援卡在有效期内可抵扣一次救援服务费用，过期作废。</p>"
					+ "<p>三、用户提交救援请求后，救援车辆到达前可取消订单。</p>";
			break;
		case "getServiceEngineNo":
			title = "如何查看发动机号和车架号";
			body = "<p>发动机号和车架号（车辆识别代号）印在机动车行驶证正页上。</p>"
					+ "<p>各城市查询违章所需位数不同，按提示填写后几位即可。</p>";
			break;
		case "salesPromotion":
			title = "优惠活动";
			body = "<p>注册即送救援卡一张，有效期三个月。</p><p>完善发动机号、车架号和轮胎规格，救援卡有效期再延长一年。</p>";
			break;
		default:
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
	}

	private static String logo(String brandId) {
		return HOST + "images/brand_" + brandId + ".png";
	}

	/** One solid 32x32 PNG, served for every image path. */
	private synchronized byte[] png() throws IOException {
		if (png == null) {
			BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 32; y++) {
				for (int x = 0; x < 32; x++) {
					img.setRGB(x, y, 0x4A90D9);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
		}
		return png;
	}

	/** A few KB standing in for the new version's package. */
	private static byte[] apk() {
		byte[] b = new byte[4096];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) i;
		}
		return b;
	}

	// ------------------------------------------------------------------ helpers

	private static JSONObject env(String s, String m) throws JSONException {
		return new JSONObject().put("s", s).put("m", m);
	}

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	/** The "city" parameter as the tables name it (without 市). */
	private static String cityName(Map<String, String> p) {
		String c = str(p, "city");
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	private static String[] row(String[][] table, int column, String value) {
		for (String[] r : table) {
			if (r[column].equals(value)) {
				return r;
			}
		}
		return null;
	}

	private static Car car(User u, String id) {
		for (Car c : u.cars) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	private static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
	}

	private static String time(long ms) {
		return ms == 0 ? "" : String.valueOf(ms);
	}
}
