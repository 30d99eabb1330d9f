/*
 * Drives a screen where the user types a numeric id, looks up that account and goes through
 * whatever verification the server asks for before a friend request is sent. A submit runs
 * searchFriend, which checks the text and calls inviteFriend on the view model. Each server reply
 * comes back as a LiveData event, and observeViewModel routes it to one handler. A found uid is
 * stored in addUid and passed to removeFriend, and the member list reply is filtered down to that
 * uid and shown as the only adapter row. A BuddyTacticsVerifyRes reply picks a verification path
 * in handleAddStrategy, which either opens an input dialog or sends a request; later replies only
 * show toasts or notices and refresh the list.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group.message.AddBuddyVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyTacticsVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyUpdateRes;
import com.yy.a.velrilor.basesdk.im.group.message.GroupMemberUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleQuery;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.QuestionAddBuddyRes;
import com.yy.a.velrilor.basesdk.im.group.message.SearchBuddyResV2;
import com.yy.a.velrilor.basesdk.im.group.message.UidCount;
import com.yy.a.velrilor.basesdk.im.group.message.UidFlag;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;
import com.yy.velrilor.utils.DialogControl;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.InputDialogs;
import com.yy.a.velrilor.widget.dialog.InputDialog;

import java.util.ArrayList;

/**
 * The inherited viewModel field is filled in onCreate, and every later step reads it, so nothing
 * here may run before onCreate.
 */
public class AddFriendFragment extends BaseFragment<AddFriendGroupViewModel> {

    /**
     * Both bound fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.add_friend_group_search)
    public PkStyleSearchView searchView;
    @BindView(R.id.lv_search_friend_group)
    ListView listView;

    View rootView;
    Unbinder unbinder;
    AddGroupAdapter adapter;
    /**
     * Set either from the key_add_uid argument or from a search reply, and read by onFriendListRes
     * to pick the one member to show; zero makes the argument path skip the lookup.
     */
    protected long addUid;//当前搜索到的好友uid

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before onCreateView, so the adapter and observers created there
        // receive a non-null viewModel.
        initViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_fragment_add_contact, null);
        // Binding must come before initSearchView, because searchView and listView stay null until
        // this call; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        initSearchView();

        // The observers are registered before removeFriend may be called below, so the member list
        // reply has a handler waiting for it.
        observeViewModel();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-zero argument skips the typed search and goes straight to the member list
            // lookup that a successful search would make. For example, an argument of 12345 ends
            // with a single row for uid 12345.
            addUid = bundle.getLong("key_add_uid", 0L);
            if (addUid != 0L) {
                viewModel.removeFriend(addUid);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These labels are set on every resume, not once in onCreateView, so they are applied
        // again each time the fragment comes back to the foreground.
        searchView.setCloseText(getString(R.string.im_search));
        searchView.setQueryHint(getString(R.string.im_search_yy));
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AddFriendGroupViewModel.class);
    }

    private void initSearchView() {
        searchView.setOnQueryTextListener(new PkStyleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchFriend(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnCloseSearchViewListener(new PkStyleSearchView.OnCloseSearchViewListener() {

            @Override
            public void onClose() {
                // Closing the search view runs the same search as a submit, using whatever text is
                // in the field at that moment.
                searchFriend(searchView.getQuery());
            }
        });

        // The adapter gets the same view model instance that this fragment observes.
        adapter = new AddGroupAdapter(getContext(), viewModel);
        listView.setAdapter(adapter);
    }

    private void observeViewModel() {
        // Each observer is tied to the view lifecycle, so it is removed when the view is
        // destroyed, and a recreated view registers a fresh set without duplicates.
        viewModel.getSearchBuddyResEvents().observe(getViewLifecycleOwner(), new Observer<SearchBuddyResV2>() {
            @Override
            public void onChanged(@Nullable SearchBuddyResV2 searchBuddyResV2) {
                onSearchBuddyResV2(searchBuddyResV2);
            }
        });

        // GroupMemberUpdate carries the search result code in its groupId field, and
        // onSearchBuddyRes reads it that way.
        viewModel.getGroupMemberUpdateEvents().observe(getViewLifecycleOwner(), new Observer<GroupMemberUpdate>() {
            @Override
            public void onChanged(@Nullable GroupMemberUpdate groupMemberUpdate) {
                onSearchBuddyRes(groupMemberUpdate);
            }
        });

        viewModel.getMemberListResultEvents().observe(getViewLifecycleOwner(), new Observer<MemberListResult>() {
            @Override
            public void onChanged(@Nullable MemberListResult memberListResult) {
                onFriendListRes(memberListResult);
            }
        });

        viewModel.getBuddyTacticsVerifyResEvents().observe(getViewLifecycleOwner(), new Observer<BuddyTacticsVerifyRes>() {
            @Override
            public void onChanged(@Nullable BuddyTacticsVerifyRes buddyTacticsVerifyRes) {
                onBuddyTacticsVerify(buddyTacticsVerifyRes);
            }
        });

        viewModel.getAddBuddyVerifyResEvents().observe(getViewLifecycleOwner(), new Observer<AddBuddyVerifyRes>() {
            @Override
            public void onChanged(@Nullable AddBuddyVerifyRes addBuddyVerifyRes) {
                onAddBuddyVerifyRes(addBuddyVerifyRes);
            }
        });

        viewModel.getBuddyUpdateResEvents().observe(getViewLifecycleOwner(), new Observer<BuddyUpdateRes>() {
            @Override
            public void onChanged(@Nullable BuddyUpdateRes buddyUpdateRes) {
                onBuddyUpdateRes(buddyUpdateRes);
            }
        });

        // MemberRoleQuery and MemberRoleUpdate both carry an enabled flag and a level, and the two
        // handlers read these as a pass flag and a score.
        viewModel.getMemberRoleQueryEvents().observe(getViewLifecycleOwner(), new Observer<MemberRoleQuery>() {
            @Override
            public void onChanged(@Nullable MemberRoleQuery memberRoleQuery) {
                onScoreAddBuddyRes(memberRoleQuery);
            }
        });

        viewModel.getMemberRoleUpdateEvents().observe(getViewLifecycleOwner(), new Observer<MemberRoleUpdate>() {
            @Override
            public void onChanged(@Nullable MemberRoleUpdate setUserRoleRes) {
                onJifenAddBuddyRes(setUserRoleRes);
            }
        });

        viewModel.getUidFlagEvents().observe(getViewLifecycleOwner(), new Observer<UidFlag>() {
            @Override
            public void onChanged(@Nullable UidFlag uidFlag) {
                onAnswerQuestionRes(uidFlag);
            }
        });

        viewModel.getQuestionAddBuddyResEvents().observe(getViewLifecycleOwner(), new Observer<QuestionAddBuddyRes>() {
            @Override
            public void onChanged(@Nullable QuestionAddBuddyRes questionAddBuddyRes) {
                onQuestionAddBuddyRes(questionAddBuddyRes);
            }
        });

        viewModel.getUidCountEvents().observe(getViewLifecycleOwner(), new Observer<UidCount>() {
            @Override
            public void onChanged(@Nullable UidCount uidCount) {
                onAddBuddyOk(uidCount);
            }
        });
    }

    private void searchFriend(String query) {

        // Three checks run in order, and each failure shows a toast and sends nothing: non-numeric
        // text, the id "1", then no network. For example, "abc" stops at the first check and "1"
        // at the second.
        if (!NumberUtils.isLong(query)) {
            ToastUtil.showLongToast(getContext(), getString(R.string.input_yy_num_error));
            return;
        }

        if (query.equals("1")) {
            ToastUtil.showLongToast(getContext(), "搜索不到好友");
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtil.showLongToast(getContext(), getString(R.string.net_broken_tips));
            return;
        }

        // The progress dialog opened here is closed by whichever reply handler later calls
        // DialogControl.dismiss.
        showProgressDialog();
        // The query has already passed isLong, so the value parsed here is the typed number.
        viewModel.inviteFriend(NumberUtils.parseLongOrZero(query));
    }

    /**
     * Searches the id typed in the search field, as a submit does.
     */
    public void searchBuddy() {
        searchFriend(searchView.getQuery());
    }

    private void onAddBuddyOk(UidCount uidCount) {
        showNoticeByResId(R.string.succeed_to_add_friends, R.string.succeed_to_add_friends);
        // The adapter is told to redraw its current rows after the success notice.
        adapter.notifyDataSetChanged();
    }

    private void onAddBuddyVerifyRes(AddBuddyVerifyRes addBuddyVerifyRes) {
        int resCode = addBuddyVerifyRes.resCode;
        long uid = addBuddyVerifyRes.uid;

        Logger.debug(this, "onReqAddBuddyVerifyRes resCode=" + resCode);
        // The branch taken depends on resCode. 202 and 303 show a toast, 304 shows nothing, and
        // 305 opens a notice. Any other code stores validation_type as true in AppPrefs and then
        // shows the failure toast.
        if (resCode == 202) {
            ToastUtil.showLongToast(getContext(), "成功添加好友,等待对方确认");
        } else if (resCode == 303) {
            ToastUtil.showLongToast(getContext(), "您的账号还未绑定手机，不可继续添加好友！");
        } else if (resCode == 304) {
            // 不提示
        } else if (resCode == 305) {
            showNoticeByResId(R.string.fail_to_add_buddy, R.string.buddy_reject_all);
        } else {
            // This preference is written only on the fallback branch. For example, code 500 sets
            // it, while code 202 leaves it untouched.
            AppPrefs.getInstance(getContext()).setBoolean("validation_type", true);
            ToastUtil.showLongToast(getContext(), "添加好友失败");
        }
    }

    private void onBuddyUpdateRes(BuddyUpdateRes buddyUpdateRes) {
    }

    private void onJifenAddBuddyRes(MemberRoleUpdate setUserRoleRes) {
        // When enabled is false, level is the score named in the toast. For example, level 100
        // produces a message asking for at least 100 points.
        boolean result = setUserRoleRes.enabled;
        int score = setUserRoleRes.level;
        Logger.debug(this, "xy -- onSearchAddBuddyByJiFenRes ,isok , score= " + result + " score= " + score);
        if (!result) {
            ToastUtil.showLongToast(getContext(), "对方要求至少" + score + "积分才可加好友");
        }
    }

    private void onScoreAddBuddyRes(MemberRoleQuery memberRoleQuery) {
        // Only a true enabled flag has any effect: a toast saying the request awaits confirmation,
        // plus a list refresh. A false flag is only logged.
        boolean result = memberRoleQuery.enabled;
        int score = memberRoleQuery.level;
        Logger.debug(this, "xy -- onSearchAddBuddyByScoreRes ,isok , score= " + result + " score= " + score);
        if (result) {
            ToastUtil.showLongToast(getContext(), "添加好友成功，等待对方确认");
            adapter.notifyDataSetChanged();
        }
    }

    private void onQuestionAddBuddyRes(QuestionAddBuddyRes questionAddBuddyRes) {
        boolean result = questionAddBuddyRes.ok;
        // The code-4 toast does not depend on the ok flag, so a reply with code 4 is always
        // followed by a second toast from the branch below.
        if (questionAddBuddyRes.resCode == 4) {//错误码
            ToastUtil.showLongToast(getContext(), "验证失败");
        }

        Logger.debug(this, "xy -- onReqAddBuddyByQuestionRes isOK " + result);
        // When the reply is not ok, code 303 gets the phone-binding toast and any other code gets
        // the wrong-answer toast. The list is refreshed in every case.
        if (!result) {
            if (questionAddBuddyRes.resCode == 303) {
                ToastUtil.showLongToast(getContext(), "您的账号还未绑定手机，不可继续添加好友！");
            } else
                ToastUtil.showLongToast(getContext(), "回答问题不正确，添加好友失败");
        } else {
            ToastUtil.showLongToast(getContext(), "回答问题正确,等待对方确认");
        }
        adapter.notifyDataSetChanged();
    }

    private void onAnswerQuestionRes(UidFlag uidFlag) {
        long friendId = uidFlag.uid;
        boolean isOk = uidFlag.flag;
        Logger.info(this, " onAnswerByQuestionRes friendId = " + friendId + " isOk = " + isOk);
        Logger.debug(this, "xy -- onAnswerByQuestionRes isOK " + isOk);
        // The user sees something only when the flag is false; the uid is only logged.
        if (!isOk) {
            ToastUtil.showLongToast(getContext(), "回答问题错误");
        }

    }

    private void onBuddyTacticsVerify(BuddyTacticsVerifyRes buddyTacticsVerifyRes) {
        long uid = buddyTacticsVerifyRes.uid;
        int strategy = buddyTacticsVerifyRes.strategy;
        int extra = buddyTacticsVerifyRes.extra;
        String question = buddyTacticsVerifyRes.question;
        String key = buddyTacticsVerifyRes.key;
        String imgData = buddyTacticsVerifyRes.imgData;

        Logger.debug(this, "onGetBuddyTacticsVerify -- MySearchAddFragment Strategy = " + strategy + " key " + key + " imgData " + imgData + ", this = " + this);

        // Any open progress or notice dialog is closed first, because handleAddStrategy may open
        // an input dialog next.
        DialogControl.INSTANCE.dismiss();

        handleAddStrategy(uid, strategy, extra, question, key, imgData);
    }

    private void handleAddStrategy(long uid, int strategy, int extra, String question, String key, String imgData) {
        // A captcha image is used only when key is non-empty and imgData is non-null; otherwise
        // the dialogs fall back to a text-only form. key must be non-null here, because the check
        // calls a method on it.
        boolean imgDataValid = !key.equalsIgnoreCase("") && imgData != null;
        // 根据服务器返回的策略码处理
        switch (strategy) {
            case 1:
                if (imgDataValid) {
                    // The image is passed as the bytes of the imgData string. On confirm, the
                    // message and the typed code go to requestAddBuddy with stat 1.
                    InputDialogs.showFlaggedInputDialog(true, getString(R.string.verify_adding_message), imgData.getBytes(), new InputDialog.DoubleInputListener() {

                        @Override
                        public void onConfirm(String message, String codeString) {
                            requestAddBuddy(uid, 1, message, key, codeString);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    // Without an image, only the message is asked for, and an empty code string is
                    // sent with it.
                    InputDialogs.showInputDialog(getString(R.string.verify_adding_message), new InputDialog.SingleInputListener() {

                        @Override
                        public void onConfirm(String message) {
                            requestAddBuddy(uid, 1, message, key, "");
                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                }
                break;
            case 2:
                ToastUtil.showLongToast(getContext(), "对方拒绝添加好友");
                break;
            case 3:
                Logger.debug(this, "xy-- onRequestAddFriendStrategy UI_CHECKJIFEN ");
                viewModel.sendGroupNotice(uid, key, imgData);
                break;
            case 4:
                Logger.debug(this, "xy-- onRequestAddFriendStrategy UI_CHECKQUESTION question " + question);
                if (imgDataValid) {
                    // The question text is formatted into the dialog title, and the answer goes to
                    // sendGroupReply along with the extra value from the reply.
                    InputDialogs.showFlaggedInputDialog(true, getString(R.string.answer_adding_title, question), imgData.getBytes(), new InputDialog.DoubleInputListener() {

                        @Override
                        public void onConfirm(String message, String codeString) {
                            viewModel.sendGroupReply(uid, extra, message);
                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                } else {
                    InputDialogs.showInputDialog(getString(R.string.answer_adding_title, question), new InputDialog.SingleInputListener() {

                        @Override
                        public void onConfirm(String message) {
                            viewModel.sendGroupReply(uid, extra, message);
                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                }
                break;
            case 5:
                if (imgDataValid) {
                    // Only a code is asked for here, and the message sent with it is empty.
                    InputDialogs.showBinaryInputDialog(getString(R.string.verify_adding_message), imgData.getBytes(), new InputDialog.SingleInputListener() {

                        @Override
                        public void onConfirm(String codeString) {
                            requestAddBuddy(uid, 1, "", key, codeString);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    // With no usable image, the request is sent at once with an empty message and
                    // an empty code.
                    requestAddBuddy(uid, 1, "", key, "");
                }
                break;
            case 301:
                ToastUtil.showLongToast(getContext(), "请求过快，请稍后再试");
                break;
            case 510:
                ToastUtil.showLongToast(getContext(), "本人今天添加好友过多, 需要用户第二天再添加");
                break;
            case 511:
                ToastUtil.showLongToast(getContext(), "本人好友总数已达到上限");
                break;
            case 512:
                ToastUtil.showLongToast(getContext(), "对方好友总数已达到上限");
                break;
            // These two codes end the flow without any message to the user.
            case 303:
            case 304:
                break;
            case 305:
                ToastUtil.showLongToast(getContext(), "操作过于频繁\n24小时内不允许添加好友");
                break;
            case 761:
                ToastUtil.showLongToast(getContext(), "对方拒绝添加好友");
                break;
            default:
                ToastUtil.showLongToast(getContext(), "未知错误");
                break;
        }
    }

    private void onSearchBuddyRes(GroupMemberUpdate groupMemberUpdate) {
        // The result code is read from groupId. 200 leaves the cleared list empty with no toast,
        // 404 shows the not-found toast, and any other code shows the generic failure toast.
        int searchRes = groupMemberUpdate.groupId;

        Logger.debug(this, "onSearchBuddyRes -- onSearchBuddyResReturn searchRes " + searchRes);
        DialogControl.INSTANCE.dismiss();

        adapter.clearItems();
        if (200 != searchRes) {
            if (404 == searchRes) {
                ToastUtil.showLongToast(getContext(), "搜索不到好友");
            } else {
                ToastUtil.showLongToast(getContext(), "搜索好友失败");
            }
        }
    }

    private void onSearchBuddyResV2(SearchBuddyResV2 searchBuddyResV2) {
        int searchRes = searchBuddyResV2.resCode;
        long uid = searchBuddyResV2.uid;

        Logger.debug(this, "onSearchBuddyResV2 = " + searchRes + " uid " + uid + " stat " + searchBuddyResV2.stat + " key " + searchBuddyResV2.key + " imgData " + searchBuddyResV2.imgData + " size " + searchBuddyResV2.size);
        // The list is emptied before every outcome, so a row from an earlier search never remains
        // after a new reply.
        adapter.clearItems();
        if (searchRes == 404) {
            // Only the 404 branch closes the progress dialog here; on the success path the dialog
            // stays open until onFriendListRes finds the uid.
            DialogControl.INSTANCE.dismiss();
            ToastUtil.showLongToast(getContext(), "搜索不到好友");
        } else if (searchRes == 303) {
            ToastUtil.showLongToast(getContext(), "您的账号还未绑定手机，不可继续添加好友！");
        } else if (searchRes == 305) {
            showNoticeByResId(R.string.fail_to_add_buddy, R.string.buddy_reject_all);
        } else {
            // Any other code, 200 included, counts as found: the uid is stored and the member list
            // is requested, and onFriendListRes then filters that list.
            addUid = uid;
            viewModel.removeFriend(addUid);
        }
    }

    private void onFriendListRes(MemberListResult memberListResult) {
        // The whole list is scanned for addUid. A match closes the progress dialog and replaces
        // the adapter contents with a one-item list. With no match, nothing on screen changes.
        for (GroupMemberInfo friendInfo : memberListResult.members) {
            if (friendInfo.uid == addUid) {
                DialogControl.INSTANCE.dismiss();
                adapter.clearItems();
                ArrayList<GroupMemberInfo> list = new ArrayList<>();
                list.add(friendInfo);
                adapter.setItems(list);
            }
        }
    }

    /*
     * 发送添加好友请求
     */
    private void requestAddBuddy(long uid, int stat, String message, String key, String codeString) {
        // The network is checked again at send time, since dialogs call this after the user
        // confirms. With no connection, nothing is sent and only the offline toast shows.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtil.showLongToast(getActivity(), getString(R.string.net_broken_tips));
            return;
        }
        viewModel.sendGroupRequest(uid, stat, message, key, codeString);
        // This toast appears as soon as the request is handed to the view model, before any reply
        // arrives.
        ToastUtil.showLongToast(getActivity(), getResources().getString(R.string.send_request_add_buddy));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound after the base teardown. The Unbinder throws if unbind is called a
        // second time.
        unbinder.unbind();
    }

    public void showProgressDialog() {
        // The dialog comes from the shared DialogControl instance, so the dismiss calls in the
        // reply handlers close this same dialog.
        DialogControl.INSTANCE.showProgress(getString(R.string.buddy_adding), true);
    }

    private void showNotice(String title, String message) {
        DialogControl.INSTANCE.showNotice(message);
    }

    private void showNoticeByResId(int titleResId, int messageResId) {
        showNotice(getString(titleResId), getString(messageResId));
    }

}
