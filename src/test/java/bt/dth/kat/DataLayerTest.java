/*
 * Calls view-model methods against the stub server and turns each LiveData answer into a value
 * with the answer helper. The checks read BaseDto codes: 200 for success, 401 for a missing,
 * invalid or logged-out token, 1001 and 1002 for refused input, and -1 when no server answers.
 * Calls that need a session read TOKEN from SpUtils, so each test stores a token before those
 * calls and removes or spoils it where the 401 path is checked.
 */
package bt.dth.kat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import bt.dth.kat.dto.LoginDto;
import bt.dth.kat.dto.MessageBean;
import bt.dth.kat.dto.NewListBean;
import bt.dth.kat.dto.PayStatus;
import bt.dth.kat.dto.WorkbenchModuleDto;
import bt.dth.kat.dto.WorkbenchShowDto;
import bt.dth.kat.http.base.BaseDto;
import bt.dth.kat.utils.SpUtils;
import bt.dth.kat.viewmodel.HomeViewModel;
import bt.dth.kat.viewmodel.LoginViewModel;
import bt.dth.kat.viewmodel.MsgViewModel;
import bt.dth.kat.viewmodel.NewsListViewModel;
import bt.dth.kat.viewmodel.UserViewModel;
import bt.dth.kat.vo.LoginVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import stub.server.StubServer;

/** Every view-model call goes UserRepository, RequestRetrofit, HTTP, stub backend and back. */
public class DataLayerTest extends AppTestBase {

    /**
     * Observes forever and runs the main looper until the first value arrives, failing after the
     * base ten-second limit; only the first emission is returned and the observer stays attached.
     */
    private static <T> BaseDto<T> answer(LiveData<BaseDto<T>> live) {
        List<BaseDto<T>> got = new ArrayList<>();
        live.observeForever(got::add);
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Pairs arguments as key then value: map("page", "1", "size", "10") gives {page=1, size=10},
     * and an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void everyViewModelCallReachesTheServer() throws Exception {
        LoginVo vo = new LoginVo();
        vo.setPhone("13800000001");
        vo.setPassword("pass123");
        // Login needs no token; its token is stored under TOKEN so every later call in this test
        // is authenticated.
        BaseDto<LoginDto> login = answer(new LoginViewModel().login(vo));
        assertEquals("200", login.getCode());
        assertEquals("张三", login.getData().getRealName());
        new SpUtils(context()).putString("TOKEN", login.getData().getToken());

        UserViewModel user = new UserViewModel();
        HomeViewModel home = new HomeViewModel(context());
        assertEquals("200", answer(user.getToken(map("bizId", "b1"))).getCode());
        // All calls are created into one list first and awaited one by one in list order; the dto
        // string is the failure message.
        List<LiveData<? extends BaseDto<?>>> calls = Arrays.asList(
                new LoginViewModel().bindDeviceToken(map("deviceToken", "abc")),
                home.getHomeList(), home.getHomeNewList(), home.getHomeInfoList(),
                new MsgViewModel(context()).getMsgList(map("page", "1", "size", "10")),
                new MsgViewModel(context()).setMsgRead(map("msgId", "1")),
                new NewsListViewModel(context()).getNewsList(map("moduleId", "1", "page", "1", "size", "10")),
                user.getModule(), user.getWorkStationShow(map("name", "边民互市")),
                user.getResult(map("bizId", "b1")), user.getResultV1(map("bizId", "b1")),
                user.validCivilInfo(map("phone", "13800000001", "idCode", "450102199001011234")),
                user.updateUserInfo(Collections.singletonMap("email", "z@example.com")),
                user.getArticleShow(map("id", "n1")), user.refreshUserInfo(), user.checkPayStatus(),
                user.getAccountInfo(map("type", "01")), user.getProtocolGroup(map("key", "REGIST_LOGIN_PROTOCOL")),
                user.getProtocolDetail(map("id", "2")), user.getProtoctlDetailNoAuth(map("id", "7")),
                user.consent(map("id", "1")), user.userMenuCount(map("menuId", "101")), user.getVipStatus(),
                user.getAlertPopData(), user.getGuideData("me"), user.completeGuide(Collections.singletonMap("ids", Arrays.asList("g2"))),
                user.getAdShow(map()), user.sendLogoffSms(), user.sendRefreshFaceSms());
        for (LiveData<? extends BaseDto<?>> call : calls) {
            @SuppressWarnings("unchecked")
            BaseDto<?> dto = answer((LiveData<BaseDto<Object>>) call);
            assertEquals(dto.toString(), "200", dto.getCode());
        }
        // userMenuCount for menu 101 ran once in the batch, so the server counter is 1.
        assertEquals(1, server.menuCount("101"));
        WorkbenchModuleDto.MenuList menu = answer(user.getModule()).getData().get(0).getMenuList().get(0);
        assertEquals("1001 实人认证", menu.getMenuId() + " " + menu.getMenuName());
        // loginOut answers with data 已退出, and the same stored token then gets 401, so logout ends
        // the session on the server.
        assertEquals("已退出", answer(new LoginViewModel().loginOut()).getData());
        assertEquals("401", answer(user.getVipStatus()).getCode());
    }

    @Test
    public void authAndPasswordRules() {
        UserViewModel user = new UserViewModel();
        // With no TOKEN stored the call answers 401, and a made-up token gets 401 as well.
        assertEquals("401", answer(user.getAccountInfo(map("type", "01"))).getCode());
        new SpUtils(context()).putString("TOKEN", "not-a-token");
        assertEquals("401", answer(new HomeViewModel(context()).getHomeNewList()).getCode());
        LoginVo vo = new LoginVo();
        vo.setPhone("13800000001");
        vo.setPassword("wrong");
        // A wrong password arrives as a normal answer with code 1001 and a message, not as a
        // transport failure.
        BaseDto<LoginDto> wrong = answer(new LoginViewModel().login(vo));
        assertEquals("1001", wrong.getCode());
        assertEquals("手机号或密码错误", wrong.getMsg());
        // no token is needed for the no-auth protocol
        assertEquals("《服务条款》", answer(user.getProtoctlDetailNoAuth(map("id", "7"))).getData().getName());
    }

    @Test
    public void smsCodeIsChecked() {
        UserViewModel user = new UserViewModel();
        assertEquals("200", answer(user.sendSms(map("phone", "13900000009"))).getCode());
        String code = server.smsCode("13900000009");
        // Same code trick as in the register UI test: a wrong code gives 1002, the right one 200,
        // a second registration of the phone 1001, and a three-digit phone is refused with 1001 at
        // sendSms.
        assertEquals("1002", answer(user.register(map("phone", "13900000009", "code", "000000".equals(code) ? "111111" : "000000", "password", "x"))).getCode());
        assertEquals("200", answer(user.register(map("phone", "13900000009", "code", code, "password", "x"))).getCode());
        assertEquals("1001", answer(user.register(map("phone", "13900000009", "code", code, "password", "x"))).getCode());
        assertEquals("1001", answer(user.sendSms(map("phone", "139"))).getCode());
    }

    @Test
    public void listsPageAndFilter() throws Exception {
        // This seeded user has twelve messages: page 1 of size 10 is full and page 2 holds the
        // other 2.
        storeLogin("13800000002", "pass456");
        MsgViewModel msg = new MsgViewModel(context());
        List<MessageBean.DataBean.ContentBean> first = answer(msg.getMsgList(map("page", "1", "size", "10"))).getData().getContent();
        assertEquals(10, first.size());
        assertEquals(2, answer(msg.getMsgList(map("page", "2", "size", "10"))).getData().getContent().size());
        // Message 2 starts unread; after setMsgRead with its msgId a fresh page-1 fetch shows it
        // read, so the flag is kept by the server.
        assertFalse(first.get(2).isRead());
        answer(msg.setMsgRead(map("msgId", first.get(2).getMsgId())));
        assertTrue(answer(msg.getMsgList(map("page", "1", "size", "10"))).getData().getContent().get(2).isRead());
        // Module 2 holds three news items; the workbench name 外综服务 gives an empty module list
        // rather than null.
        NewListBean.DataBean news = answer(new NewsListViewModel(context()).getNewsList(map("moduleId", "2", "page", "1", "size", "10"))).getData();
        assertEquals(3, news.getContent().size());
        WorkbenchShowDto none = answer(new UserViewModel().getWorkStationShow(map("name", "外综服务"))).getData();
        assertEquals(0, none.getModuleList().size());
    }

    @Test
    public void payStatusAnswersUnpaid() throws Exception {
        storeLogin("13800000001", "pass123");
        BaseDto<PayStatus> pay = answer(new UserViewModel().checkPayStatus());
        assertEquals("200", pay.getCode());
        // The stub answers unpaid while the static StubServer.paid is false, which AppTestBase
        // resets after every test.
        assertFalse(pay.getData().getStatus());
    }

    @Test
    public void noServerGivesAFailureAnswer() {
        // With the server stopped the connection fails, and the data layer reports code -1 with a
        // non-null message instead of throwing.
        server.stop();
        try {
            BaseDto<MessageBean.DataBean> dto = answer(new MsgViewModel(context()).getMsgList(map("page", "1")));
            assertEquals("-1", dto.getCode());
            assertNotEquals(null, dto.getMsg());
        } finally {
            try {
                // The finally block starts a new server on 8080 so the @After stop in AppTestBase
                // has a running server.
                server = new StubServer().start(8080);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }
}
