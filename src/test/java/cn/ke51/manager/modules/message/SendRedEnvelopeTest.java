/*
 * Sends a red envelope to customer "1" from the chat and checks it on both the screen and the
 * server. The send screen must show the wallet balance, clear an amount over 200 with a warning,
 * and disable sending when the amount is empty. After sending 20 with a message, the chat shows
 * the message and the shop's balance drops by 20. The last message must be a redenv priced
 * "20.00".
 */
package cn.ke51.manager.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.message.ui.CustomerMessageListActivity;
import cn.ke51.manager.modules.message.ui.SendRendevActivity;
import stubserver.State;

/** Job: send a red envelope from the chat, paid from the shop's wallet. */
public class SendRedEnvelopeTest extends MessageTestBase {

    @Test public void sendRedEnvelope_over200Refused_emptyDisablesSend_walletDrops() throws Exception {
        CustomerMessageListActivity chat = chatWith("王先生", "有的，给您留一间");
        // With the text box empty, the send button opens the extra panel instead of sending.
        click(chat, R.id.btn_send);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_more).getVisibility());
        click(chat, R.id.tv_send_redenv);
        SendRendevActivity send = next(chat, SendRendevActivity.class);
        TextView wallet = send.findViewById(R.id.wallet);
        double before = shopBalance();
        // The balance is formatted with two decimals, so 120.5 becomes "120.50", to match the
        // wallet text.
        waitFor("the wallet", () -> wallet.getText().toString().contains(String.format("%.2f", before)));

        type(send, R.id.et_price, "300");
        assertEquals("", ((TextView) send.findViewById(R.id.et_price)).getText().toString());
        waitFor("the warning", () -> shows(send.getWindow().getDecorView(), "单个红包金额不可超出200元"));
        type(send, R.id.et_price, "5");
        // Typing an amount and then clearing it checks the disabled state after a change, not only
        // on first show.
        type(send, R.id.et_price, "");
        assertFalse(send.findViewById(R.id.btn_send_redenv).isEnabled());

        type(send, R.id.et_price, "20");
        type(send, R.id.et_content, "生日快乐");
        assertTrue(send.findViewById(R.id.btn_send_redenv).isEnabled());
        click(send, R.id.btn_send_redenv);
        waitFor("the envelope sent", send::isFinishing);
        back(chat, send);

        assertTrue(hasRow(messages(chat), "生日快乐"));
        assertEquals(before - 20, shopBalance(), 0.001);
        State.ChatMessage m = lastMessageOf("1");
        assertEquals("redenv", m.type);
        assertEquals("20.00", m.price);
    }
}
