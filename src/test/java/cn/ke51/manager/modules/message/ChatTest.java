/*
 * Opens the chat with a customer, checks the history, sends a text and opens the red envelope the
 * customer sent. The sent text is read on the server as the last message for customer "1"; it must
 * be outgoing, and the input box must be cleared. Opening the envelope must open its detail screen
 * and raise the shop's balance by 8.80.
 */
package cn.ke51.manager.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.message.ui.CustomerMessageListActivity;
import cn.ke51.manager.modules.message.ui.RendenvDetailActivity;
import stubserver.State;

/** Job: chat with a customer: the history, sending a text, opening the customer's red envelope. */
public class ChatTest extends MessageTestBase {

    @Test public void chat_history_sendText_openRedEnvelope() throws Exception {
        CustomerMessageListActivity chat = chatWith("王先生", "你好，今晚还有包间吗？");
        assertTrue(hasRow(messages(chat), "有的，给您留一间"));

        type(chat, R.id.et_content, "好的，七点见");
        click(chat, R.id.btn_send);
        waitFor("the text on the server", () -> "好的，七点见".equals(lastMessageOf("1").title));
        State.ChatMessage sent = lastMessageOf("1");
        assertEquals("out", sent.op);
        assertTrue(hasRow(messages(chat), "好的，七点见"));
        assertEquals("", ((android.widget.EditText) chat.findViewById(R.id.et_content)).getText().toString());

        // the envelope the customer sent goes into the shop's wallet when opened
        double before = shopBalance();
        row(messages(chat), "谢谢老板").findViewById(R.id.rl_content).performClick();
        // Runs the queued main-thread work so the envelope dialog is shown before it is fetched as
        // the latest dialog.
        ShadowLooper.idleMainLooper();
        Dialog envelope = ShadowDialog.getLatestDialog();
        envelope.findViewById(R.id.open).performClick();
        // The detail screen starts only after the open request finishes, so the test waits for a
        // started activity before taking it.
        waitFor("the envelope's detail", () -> org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        RendenvDetailActivity detail = next(chat, RendenvDetailActivity.class);
        assertEquals("8.80", text(detail, R.id.price));
        assertEquals("谢谢老板", text(detail, R.id.title));
        // Balances are doubles, so they are compared with a tolerance of 0.001.
        assertEquals(before + 8.80, shopBalance(), 0.001);
    }
}
