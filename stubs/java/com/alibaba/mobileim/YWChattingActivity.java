package com.alibaba.mobileim;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the chat screen of the Alibaba mobileim (YW IM) SDK (not rebuilt): a plain screen, built in code,
// that lists one conversation's messages and sends text, calling the app's chat page advices for the title,
// the message to send on open, message clicks and the reply bar items.
public class YWChattingActivity extends FragmentActivity {
    static final String EXTRA_OWNER = "yw_owner";
    static final String EXTRA_PEER = "yw_peer";
    static final String EXTRA_APP_KEY = "yw_app_key";
    private static volatile YWConversation showing;

    static boolean isShowing(YWConversation conversation) {
        return showing == conversation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
        }
    }

    public static class ChattingFragment extends Fragment implements IYWConversationListener, IWxCallback {
        private YWConversation conversation;
        private IYWConversationService service;
        private ArrayAdapter<String> adapter;
        private List<YWMessage> messages = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Context context = getActivity();
            Bundle extras = getActivity().getIntent().getExtras();
            String owner = extras.getString(EXTRA_OWNER);
            String appKey = extras.getString(EXTRA_APP_KEY);
            service = YWAPI.getIMKitInstance(owner, appKey).getConversationService();
            conversation = IMServer.conversation(owner, extras.getString(EXTRA_PEER), appKey);
            final IMChattingPageUI ui = (IMChattingPageUI) AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
            final IMChattingPageOperateion operation = (IMChattingPageOperateion) AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            View title = ui == null ? null : ui.getCustomTitleView(this, context, inflater, conversation);
            if (title == null) {
                TextView text = new TextView(context);
                text.setText(conversation.getConversationId());
                title = text;
            }
            root.addView(title);
            ListView list = new ListView(context);
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only plain clicks reach the advice; this screen never asks it about long
                    // clicks, URL clicks or custom time strings, as the SDK's screen does.
                    if (operation != null) operation.onMessageClick(ChattingFragment.this, messages.get(position));
                }
            });
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout bar = new LinearLayout(context);
            if (operation != null) {
                // This screen hands the advice an empty list, so only the app's own items appear;
                // the SDK passes its default items, and showDefaultBarItems is not consulted here.
                for (final ReplyBarItem item : operation.getCustomReplyBarItemList(this, conversation, new ArrayList<ReplyBarItem>())) {
                    Button button = new Button(context);
                    button.setText(item.getItemLabel());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operation.onReplyBarItemClick(ChattingFragment.this, item, conversation);
                        }
                    });
                    bar.addView(button);
                }
            }
            final EditText input = new EditText(context);
            bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = input.getText().toString();
                    if (text.trim().length() > 0) {
                        input.setText("");
                        conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 5000, ChattingFragment.this);
                    }
                }
            });
            bar.addView(send);
            root.addView(bar);

            service.addConversationListener(this);
            if (savedInstanceState == null && operation != null) {
                // isGroup is always false, since this screen opens only one-to-one conversations.
                YWMessage first = operation.ywMessageToSendWhenOpenChatting(this, conversation, false);
                if (first != null) conversation.getMessageSender().sendMessage(first, 5000, this);
            }
            onItemUpdated();
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            showing = conversation;
            service.markReaded(conversation);
        }

        @Override
        public void onPause() {
            super.onPause();
            if (showing == conversation) showing = null;
        }

        @Override
        public void onDestroyView() {
            service.removeConversationListener(this);
            super.onDestroyView();
        }

        @Override
        public void onItemUpdated() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messages = conversation.getMessages();
                    adapter.clear();
                    for (YWMessage message : messages) {
                        boolean mine = conversation.getOwner().equals(message.getAuthorUserId());
                        adapter.add((mine ? "我" : message.getAuthorUserId()) + ": " + message.getContent());
                    }
                    if (isResumed()) service.markReaded(conversation);
                }
            });
        }

        @Override
        public void onSuccess(Object... result) {
        }

        @Override
        public void onError(int code, String info) {
            android.widget.Toast.makeText(getActivity(), info, android.widget.Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
