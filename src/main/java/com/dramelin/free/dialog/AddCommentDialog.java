/*
 * Shows a bottom-anchored input dialog, posts its trimmed text as a comment on the given id, and
 * closes on success. onCreate builds the window and wires the send button. sendComment validates
 * the text, disables the button, calls the comment service off the main thread and handles the
 * answer on the main thread. A successful post broadcasts message 2002 on EventBus.
 */
package com.dramelin.free.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.EditReplyCommentEntity;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部的写评论框。type 1 是书评, relacode 为书的 id。
 */
public class AddCommentDialog extends android.app.Dialog {

    /**
     * Only this value maps to relatype "book"; any other type is sent as "chapter".
     */
    public static final int TYPE_BOOK = 1;

    private final int type;
    /**
     * Passed unchanged as the comment's target id, whatever the type.
     */
    private final String bookId;
    private EditText mContentEt;
    private TextView mSendTv;

    public AddCommentDialog(@NonNull Context context, int type, String bookId) {
        super(context);
        this.type = type;
        this.bookId = bookId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_comment);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog gets focus, so typing
            // can start at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mContentEt = findViewById(R.id.et_add_comment);
        mSendTv = findViewById(R.id.tv_add_comment_send);
        // The views exist only after setContentView, so sendComment can work only once onCreate
        // has run.
        mSendTv.setOnClickListener(v -> sendComment());
    }

    private void sendComment() {
        String content = mContentEt.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected here, before any request is sent.
        if (content.length() == 0) {
            ToastUtil.show("请输入评论内容");
            return;
        }
        // 发送中不能重复点
        mSendTv.setEnabled(false);
        // For example, type 1 gives "book" and type 2 gives "chapter".
        String relatype = type == TYPE_BOOK ? "book" : "chapter";
        RetrofitHelper.getCommentService()
                .sendComment(SystemUtils.getUid(), bookId, relatype, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<EditReplyCommentEntity>>(getContext(), "AddCommentDialog") {
                    @Override
                    public void onSuccess(BaseResponse<EditReplyCommentEntity> response) {
                        super.onSuccess(response);
                        // Re-enabled on every answer so the user can retry after a failed post.
                        mSendTv.setEnabled(true);
                        // Only code "0" counts as success. Any other code shows the server
                        // message, or "评论失败" when the response or its message is null.
                        if (response != null && "0".equals(response.getCode())) {
                            ToastUtil.show("评论成功");
                            // The text is cleared before closing, so a reused dialog opens empty.
                            mContentEt.setText("");
                            dismiss();
                            // 书籍详情收到 2002 会重新加载, 连同评论
                            EventBus.getDefault().post(new EventBusMessage(2002));
                        } else {
                            ToastUtil.show(response == null || response.getMessage() == null
                                    ? "评论失败" : response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without this, the button would stay disabled after a network error.
                        mSendTv.setEnabled(true);
                    }
                });
    }
}
