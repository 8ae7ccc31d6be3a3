/*
 * Runs a chat screen: it loads the chat history page by page, sends messages, loads the signed-in
 * user's details and the other visitor's info, and fetches single messages by id. Each request
 * goes to a DAO together with a main-looper Handler. Its MyHandlerImpl callback drops the reply if
 * the view has detached, and otherwise binds data or shows a toast. A failed user-detail or
 * visitor-info load closes the screen.
 */
package com.dalnobex.event.ui.directory.chat

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.event.profile.ExhibitorRegistration
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class ChatPresenter(view: ChatContract.View) : BasePresenter<ChatContract.View>(view),
    ChatContract.Presenter {

    /**
     * DirectoryDao serves chats, sending, visitor info and single-message lookups, while the
     * user's own details go through a LoginDao created per call.
     */
    private val repository: DirectoryDao = DirectoryDao(view)

    override fun loadChats(appEditionId: Int, visitorRegId: Int, exhibitorId: Int, offset: Int) {
        repository.getChatList(appEditionId, visitorRegId, exhibitorId, offset,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    // In every callback here the base receiveMessage is called before isSuccess
                    // and message are read.
                    super.receiveMessage(msg)

                    if (!isViewAttached()) return

                    if (isSuccess) {
                        @Suppress("UNCHECKED_CAST")
                        view?.onBindChats(msg.obj as MutableList<MessageRecord>)
                    } else {
                        view?.showToastMessage(message)
                    }
                }
            }))
    }

    override fun sendMessage(appEditionId: Int, chatMSG: MessageRecord) {

        repository.sendMessage(appEditionId, chatMSG,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)

                    if (!isViewAttached()) return

                    if (isSuccess) {
                        // The record appended is the one carried in the reply, not the chatMSG
                        // that was passed in.
                        view?.addMessage(msg.obj as MessageRecord)
                    } else {
                        view?.showToastMessage(message)
                    }
                    // This runs after both success and failure, so the send button is re-enabled
                    // after any reply that reaches an attached view.
                    view?.btnSendEnabled(true)
                }
            }))
    }

    override fun loadVisitorInfo(appEditionId: Int) {

        // The view is force-unwrapped, so a null view throws before any request is made.
        LoginDao(view!!).getUserDetail(appEditionId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view!!) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (!isViewAttached()) return

                if (isSuccess) {
                    // A successful reply with a null payload is handled like a failure: the toast
                    // is shown and then the screen closes.
                    val exhibitor = msg.obj as ExhibitorRegistration?
                    if (exhibitor != null) {
                        view?.onBindUserInfo(exhibitor)
                        // This return skips closeActivity, so the screen closes only when no user
                        // detail was bound.
                        return
                    } else
                        view?.showToastMessage(R.string.user_detail_not_found)
                } else {
                    view?.showToastMessage(R.string.user_detail_not_found)
                }

                view?.closeActivity()
            }
        }))
    }

    override fun loadUserInfo(visitorId: Int) {
        repository.getVisitorInfo(visitorId, Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)

                    if (!isViewAttached()) return

                    if (isSuccess) {
                        view?.onBindVisitorInfo(msg.obj as VisitorInfo)
                    } else {
                        view?.showToastMessage(message)
                        // Unlike a failed chat load, a failed visitor lookup closes the screen.
                        view?.closeActivity()
                    }
                }
            }))
    }
    /**
     * ChatReceiverCallback calls this with a pushed message id, and the fetched record is appended
     * on success. Failures show nothing.
     */
    override fun markRead(messageId: Int) {
        repository.getMessage(messageId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return

                if (isSuccess) {
                    view?.addMessage(msg.obj as MessageRecord)
                }
            }
        }))
    }
}
