package cn.ke51.manager.modules.message;

import android.support.v7.widget.RecyclerView;

import java.util.function.Supplier;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.CustomerTestBase;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.message.ui.CustomerMessageListActivity;
import stubserver.State;
import stubserver.WalletEndpoints;

/** What the message tests share: the chat with a customer opened from the customer's detail. */
public abstract class MessageTestBase extends CustomerTestBase {

    /** The chat with a customer, from the customer tab and the customer's detail, once it has loaded. */
    protected CustomerMessageListActivity chatWith(String name, String shownText) throws Exception {
        CustomerDetailActivity detail = detailOf(name);
        click(detail, R.id.btn_message);
        CustomerMessageListActivity chat = next(detail, CustomerMessageListActivity.class);
        row(messages(chat), shownText);
        return chat;
    }

    protected static RecyclerView messages(CustomerMessageListActivity chat) {
        return chat.findViewById(R.id.recyclerView);
    }

    protected <T> T onServer(Supplier<T> read) {
        synchronized (server.state()) {
            return read.get();
        }
    }

    protected double shopBalance() {
        return onServer(() -> WalletEndpoints.balance(server.state(), server.state().shop("1")));
    }

    protected State.ChatMessage lastMessageOf(String customerId) {
        return onServer(() -> {
            State.ChatMessage last = null;
            for (State.ChatMessage m : server.state().chat_messages) if (m.customer_id.equals(customerId)) last = m;
            return last;
        });
    }
}
