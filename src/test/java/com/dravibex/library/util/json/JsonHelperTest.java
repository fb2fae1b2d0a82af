/*
 * Exercises JsonHelper reading JSON into entity classes and writing them back, using snake-case
 * keys that the entities map to their fields. Together the tests cover nested objects, lists,
 * numbers read from strings, keys missing from the input, and writing that leaves out Java field
 * names and null values.
 */
package com.dravibex.library.util.json;

import android.app.Application;

import com.dravibex.wolfclient.core.entity.GiftBagInfo;
import com.dravibex.wolfclient.core.entity.LotteryResultInfo;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonHelperTest {

    /** As LotteryResultRequester reads a draw result. */
    @Test
    public void toObjectFillsNestedObjectAndListConvertsNumbersAndSkipsMissingKeys() throws Exception {
        // free_num comes as a string; no key is given for the lucky item or for the value that
        // getIsLuckyItem reads.
        JSONObject json = new JSONObject("{\"udata\":{\"free_num\":\"3\",\"lucky_val\":40,\"draw_num\":5},"
                + "\"draw_result\":[{\"igame_id\":7},{\"igame_id\":9}]}");

        LotteryResultInfo info = JsonHelper.toObject(json, LotteryResultInfo.class);

        // The string "3" is converted to the int 3.
        assertEquals(3, info.getUdata().getFreeNum());
        assertEquals(40, info.getUdata().getLuckyVal());
        // A field with no key keeps its default: 0 for an int, null for an object.
        assertEquals(0, info.getUdata().getIsLuckyItem());
        assertEquals(2, info.getDrawResult().size());
        // Element order is kept: index 1 is the second object, with igame_id 9.
        assertEquals(9, info.getDrawResult().get(1).getiGameId());
        assertNull(info.getLuckyItem());
    }

    /** As GiftBagRequester reads its data array. */
    @Test
    public void toListMapsEachElement() throws Exception {
        // The first element has no rmb_value or item; the second adds a decimal and a nested array
        // under item.
        JSONArray array = new JSONArray("[{\"coin_id\":1,\"coin_name\":\"small\"},"
                + "{\"coin_id\":2,\"rmb_value\":6.5,\"item\":[{\"item_id\":30,\"item_name\":\"rose\"}]}]");

        List<GiftBagInfo> bags = JsonHelper.toList(array, GiftBagInfo.class);

        assertEquals(2, bags.size());
        assertEquals("small", bags.get(0).getCoinName());
        // 6.5 is read as a double and compared with zero tolerance.
        assertEquals(6.5, bags.get(1).getRmbValue(), 0);
        // The nested array under the key item is what the list from getItems holds.
        assertEquals("rose", bags.get(1).getItems().get(0).getItemName());
    }

    /** InteractMessageManager sends toJSONObject(info).toString(); the receiver reads it with toObject. */
    @Test
    public void toJSONObjectWritesAnnotatedKeysThatReadBack() throws Exception {
        InteractInfo info = new InteractInfo();
        info.setMsgId(77);
        info.setMsgType(801);
        info.setSendId(10);
        info.setSendDt("1700000000");
        InteractInfo.TalkInfo talk = new InteractInfo.TalkInfo();
        talk.setTalkId(5);
        talk.setTalkUserNick("wolf");
        info.setTalkInfo(talk);

        // Reparsed from its string so the test checks exactly what would be sent.
        JSONObject json = new JSONObject(JsonHelper.toJSONObject(info).toString());

        assertEquals(801, json.getInt("msg_type"));
        assertEquals("wolf", json.getJSONObject("talk_info").getString("talk_user_nick"));
        // Keys come from the field annotations, not from Java field names, so msgId never appears.
        assertFalse(json.has("msgId"));
        // No mood info was set, and the null value is left out rather than written.
        assertFalse(json.has("mood_info"));
        InteractInfo back = JsonHelper.toObject(json, InteractInfo.class);
        // Round trip: the values and the nested object read back unchanged, and sendDt stays a
        // string.
        assertEquals(10, back.getSendId());
        assertEquals("1700000000", back.getSendDt());
        assertEquals(5, back.getTalkInfo().getTalkId());
    }
}
