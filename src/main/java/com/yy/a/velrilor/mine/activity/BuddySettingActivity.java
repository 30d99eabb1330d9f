/*
 * Lets the user pick how buddy requests are verified, from four numbered types, and edit the
 * minimum experience or the question and answer that go with them. onCreate subscribes to two
 * events, builds the rows and calls onReady on the buddy component. A GroupSetting event fills the
 * stored fields and the form, then selects the loaded type, and a VerifyUpdateEvent reports the
 * outcome of a save and closes the screen on success. selectedType, minExp, question, answer and
 * the two review flags are shared between the event handlers, the row clicks and save, which sends
 * the chosen type through the same component.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.utils.EmptyCheckUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.group.message.GroupSetting;
import com.yy.a.velrilor.basesdk.im.group.message.VerifyUpdateEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;

import io.reactivex.disposables.Disposable;

/**
 * 好友申请设置
 */
public class BuddySettingActivity extends BaseFragmentActivity {
    private ImageView authIcon;
    private ImageView refuseIcon;
    private View expItem;
    private ImageView expIcon;
    private ImageView answerIcon;
    private View questionItem;
    private ImageView arrowIcon;
    private ImageView reviewIcon;
    private View questionList;
    private EditText questionEdit;
    private EditText answerEdit;
    private EditText minExpEdit;
    /**
     * Current state of the review checkbox; starts false and is overwritten from
     * answerReviewEnabled whenever type 4 is selected.
     */
    private boolean reviewChecked;
    private PopupWindow questionPopup;
    /**
     * Pixel height used to place the question popup just below the list row.
     */
    private int inputHeight;
    /**
     * Verify type 1 to 4, chosen on screen or loaded from a GroupSetting event; it stays 0 until
     * either happens, and save then sends nothing.
     */
    private int selectedType;
    private GroupListener buddyManager;

    private EventBus eventBus3;
    /**
     * Slot 0 holds the GroupSetting subscription and slot 1 the VerifyUpdateEvent one; both are
     * released together in onDestroy.
     */
    private Disposable[] subscriptions3 = new Disposable[2];

    private int minExp = 0;
    private String question = "";
    private String answer = "";
    /**
     * Remembered review choice for type 4, kept apart from reviewChecked so that switching to
     * another type and back restores it; starts true.
     */
    private boolean answerReviewEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.str_buddy_validation));
        setContentView(R.layout.activity_buddy_setting);

        // Subscriptions are made before loadSettings, so both handlers are in place when onReady
        // is called.
        subscribeEvents();
        initViews();
        loadSettings();
    }

    private void subscribeEvents() {
        buddyManager = ComMgrImpl.getInstance().getComponentById(102, GroupListener.class);

        eventBus3 = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        subscriptions3[0] = eventBus3.subscribe(GroupSetting.class, event -> onGroupSetting(event), true);

        subscriptions3[1] = eventBus3.subscribe(VerifyUpdateEvent.class, event -> onVerifyUpdate(event), true);
    }

    private void onGroupSetting(GroupSetting setting) {
        // Only a setting whose groupId is 200 is applied; any other is ignored.
        if (setting.groupId == 200) {
            showNoticeDialog(setting);
            // The fields are filled first, so that for type 4 selectVerifyType copies the loaded
            // answerReviewEnabled into reviewChecked.
            selectVerifyType(setting.type9);
        }
    }

    private void onVerifyUpdate(final VerifyUpdateEvent event) {
        // A result code of 200 confirms the save and closes the screen; any other code shows a
        // fixed error toast and leaves the form open for another try.
        if (event.resultCode == 200) {
            Toast.makeText(getApplicationContext(), getString(R.string.verify_update_success), Toast.LENGTH_SHORT)
                    .show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "服务器错误！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases both subscriptions so their handlers stop running once the activity is
        // destroyed.
        if (eventBus3 != null) {
            eventBus3.unsubscribe(subscriptions3);
        }
    }

    /**
     * Each row reuses an item layout with its own iv_sel check icon and tv_name label, so views
     * are looked up inside each row; the first two rows set their labels in code and start with
     * their icons hidden.
     */
    private void initViews() {
        View authItem = findViewById(R.id.authenticate);
        authIcon = (ImageView) authItem.findViewById(R.id.iv_sel);
        TextView authName = (TextView) authItem.findViewById(R.id.tv_name);
        authName.setText(getString(R.string.str_buddy_authentication));
        authIcon.setVisibility(View.GONE);

        View refuseItem = findViewById(R.id.refuse_anyone);
        refuseIcon = (ImageView) refuseItem.findViewById(R.id.iv_sel);
        TextView refuseName = (TextView) refuseItem.findViewById(R.id.tv_name);
        refuseName.setText(getString(R.string.str_buddy_refuse_anyone));
        refuseIcon.setVisibility(View.GONE);

        // The local expItem is the whole row and receives the click; the field this.expItem is the
        // inner minimum-experience panel that selectVerifyType shows or hides.
        View expItem = findViewById(R.id.need_much_exp);
        expIcon = (ImageView) expItem.findViewById(R.id.iv_sel);
        this.expItem = expItem.findViewById(R.id.rl_min_exp_item);
        minExpEdit = (EditText) expItem.findViewById(R.id.input_min_exp);
        expItem.findViewById(R.id.top_line).setVisibility(View.GONE);

        View answerItem = findViewById(R.id.need_answer_que);
        answerIcon = (ImageView) answerItem.findViewById(R.id.iv_sel);
        questionItem = answerItem.findViewById(R.id.rl_que_item);
        arrowIcon = (ImageView) answerItem.findViewById(R.id.iv_showlist);
        questionList = answerItem.findViewById(R.id.ll_list);
        reviewIcon = (ImageView) answerItem.findViewById(R.id.iv_answer_review_sel);
        questionEdit = (EditText) answerItem.findViewById(R.id.ed_edit_question);
        answerEdit = (EditText) answerItem.findViewById(R.id.ed_edit_answer);

        // Save only sends the request; the screen closes later, in onVerifyUpdate.
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // reviewChecked is still false here, so the checkbox first shows as unchecked.
        setReviewIcon();

        // verify types: 1 authentication, 2 refuse anyone, 3 minimum experience, 4 answer a question
        authItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVerifyType(1);
            }
        });

        refuseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVerifyType(2);
            }
        });

        expItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVerifyType(3);
            }
        });

        answerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVerifyType(4);
            }
        });

        inputHeight = getResources().getDimensionPixelOffset(R.dimen.input_height);

        // Creates the popup on first use, then toggles it: a showing popup is dismissed and the
        // arrow set to arrow_up, otherwise the popup is shown below the list row.
        questionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(this, "-- arrow click --");
                createQuestionPopup();
                if (questionPopup.isShowing()) {
                    arrowIcon.setImageResource(R.drawable.arrow_up);
                    questionPopup.dismiss();
                } else {
                    showQuestionList();
                }
            }
        });

        reviewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(this, "--  reviewIcon click --");
                if (reviewChecked) {
                    reviewChecked = false;
                    reviewIcon.setImageResource(R.drawable.icon_checkbox_no);
                } else {
                    reviewChecked = true;
                    reviewIcon.setImageResource(R.drawable.icon_checkbox_ok);
                }
                // Copied so the choice survives switching to another type and back to type 4.
                answerReviewEnabled = reviewChecked;
            }
        });

    }

    private void loadSettings() {
        buddyManager.onReady();
    }

    /**
     * Places the popup at the list's screen position, moved down by inputHeight: with the list at
     * (40, 600) and inputHeight 96 it opens at (40, 696).
     */
    private void showQuestionList() {
        int[] xy = new int[2];
        questionList.getLocationOnScreen(xy);
        questionPopup.showAtLocation(questionList, Gravity.NO_GRAVITY, xy[0], xy[1] + inputHeight);
    }

    /**
     * Builds the popup only once; later calls skip the block and reuse it with its listeners.
     */
    private void createQuestionPopup() {
        if (questionPopup == null) {
            View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.verify_question_list_menu,
                    null);
            questionPopup = new PopupWindow(popupView);
            questionPopup.setWidth(getResources().getDimensionPixelOffset(R.dimen.edit_que_width));
            questionPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.verify_pop_height));
            // Being focusable lets the popup receive key events, which the back-key listener below
            // relies on.
            questionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            questionPopup.setFocusable(true);
            questionPopup.setOutsideTouchable(true);
            questionPopup.setTouchable(true);
            // Style 0 turns off the show and dismiss animation.
            questionPopup.setAnimationStyle(0);
            popupView.setFocusableInTouchMode(true);
            popupView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the first back press closes the popup; auto-repeat events, with a
                    // repeat count above 0, fall through unhandled.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                        questionPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // Each preset row copies its question string into questionEdit and closes the popup;
            // the answer field is left as it is.
            popupView.findViewById(R.id.question1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionEdit.setText(R.string.str_my_hometown);
                    questionPopup.dismiss();
                }
            });

            popupView.findViewById(R.id.question2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionEdit.setText(R.string.str_my_game_occupation);
                    questionPopup.dismiss();
                }
            });

            popupView.findViewById(R.id.question3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionEdit.setText(R.string.str_my_name);
                    questionPopup.dismiss();
                }
            });

            popupView.findViewById(R.id.question4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionEdit.setText(R.string.str_my_mobile_number);
                    questionPopup.dismiss();
                }
            });
        }

    }

    /**
     * Records the type and updates which panel and which check icon are visible; a value outside 1
     * to 4 changes only selectedType.
     */
    private void selectVerifyType(int type) {
        selectedType = type;
        switch (type) {
        case 1:
            canLockScreen();
            hideQuestionItem();
            authIcon.setVisibility(View.VISIBLE);
            expIcon.setVisibility(View.GONE);
            answerIcon.setVisibility(View.GONE);
            refuseIcon.setVisibility(View.GONE);
            break;
        case 2:
            canLockScreen();
            hideQuestionItem();
            authIcon.setVisibility(View.GONE);
            expIcon.setVisibility(View.GONE);
            answerIcon.setVisibility(View.GONE);
            refuseIcon.setVisibility(View.VISIBLE);
            break;
        case 3:
            setupActionBar();
            hideQuestionItem();
            authIcon.setVisibility(View.GONE);
            expIcon.setVisibility(View.VISIBLE);
            answerIcon.setVisibility(View.GONE);
            refuseIcon.setVisibility(View.GONE);
            // Puts the cursor at the end of the text but no further than position 5: "12" puts it
            // at 2, "1234567" at 5.
            if (minExpEdit.getText() == null) {
                minExpEdit.setSelection(0);
            } else {
                int lenth = 5;
                if (minExpEdit.getText().length() > lenth) {
                    minExpEdit.setSelection(lenth);
                } else {
                    minExpEdit.setSelection(minExpEdit.getText().length());
                }
            }
            break;
        case 4:
            canLockScreen();
            getMaintainerService();
            authIcon.setVisibility(View.GONE);
            expIcon.setVisibility(View.GONE);
            answerIcon.setVisibility(View.VISIBLE);
            refuseIcon.setVisibility(View.GONE);
            if (answerEdit.getText() == null) {
                answerEdit.setSelection(0);
            } else {
                answerEdit.setSelection(answerEdit.getText().length());
            }
            // Restores the remembered review choice and redraws the checkbox to match.
            reviewChecked = answerReviewEnabled;
            setReviewIcon();
            break;
        default:
            break;
        }
    }

    /**
     * Shows the minimum-experience panel; canLockScreen below hides it again.
     */
    public void setupActionBar() {
        expItem.setVisibility(View.VISIBLE);
    }

    public void canLockScreen() {
        expItem.setVisibility(View.GONE);
    }

    /**
     * Shows the question panel; hideQuestionItem below hides it.
     */
    public void getMaintainerService() {
        questionItem.setVisibility(View.VISIBLE);
    }

    public void hideQuestionItem() {
        questionItem.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // A popup left open is dismissed when the activity pauses.
        super.onPause();
        if (questionPopup != null) {
            if (questionPopup.isShowing()) {
                questionPopup.dismiss();
            }
        }
    }

    /**
     * Validates only the fields of the chosen type, then copies all form values into the fields
     * and sends one request whose call depends on selectedType.
     */
    private void save() {
        if (selectedType == 3) {
            String value = minExpEdit.getText().toString();
            // Requires digits only and a value above zero that fits an int, so "", "0", "-5", "1a"
            // and "12345678901" are all rejected with a toast.
            if (!value.matches("[0-9]+") || EmptyCheckUtils.isEmpty(value) || NumberUtils.parseIntOrZero(value) <= 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.str_min_exp_cannot_null), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        } else if (selectedType == 4) {
            if (EmptyCheckUtils.isEmpty(answerEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.str_answer_cannot_null), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

        }
        try {
            // minExp is parsed whatever the type; for types other than 3 a blank or non-numeric
            // field simply becomes 0 and is logged.
            minExp = Integer.parseInt(minExpEdit.getText().toString());
        } catch (NumberFormatException ex) {
            minExp = 0;
            Logger.error(this, "minExp format error", ex);
        }

        if (questionEdit.getText() != null) {
            question = questionEdit.getText().toString();
        }

        if (answerEdit.getText() != null) {
            answer = answerEdit.getText().toString();
        }

        // With selectedType still 0 no case matches and nothing is sent, although the form values
        // were still copied into the fields above.
        if (buddyManager != null) {
            switch (selectedType) {
            case 1:
                buddyManager.onConnected();
                break;
            case 2:
                buddyManager.onLeave();
                break;
            case 3:
                buddyManager.onStatus(minExp);
                break;
            case 4:
                // The review checkbox chooses between the two calls; both carry the same question
                // and answer.
                if (reviewChecked) {

                    buddyManager.onNoticeChanged(question, answer);
                } else {

                    buddyManager.onGroupChanged(question, answer);
                }
                break;
            default:
                break;
            }
        }

    }

    /**
     * Copies the loaded setting into the shared fields. Type 3 takes maxMembers as minExp, and
     * type 4 takes notice, password and isPublic as question, answer and review choice, with a
     * null password becoming an empty answer. Other fields keep their earlier values.
     */
    private void showNoticeDialog(GroupSetting setting) {
        selectedType = setting.type9;

        if (selectedType == 3) {
            minExp = setting.maxMembers;
        } else if (selectedType == 4) {
            question = setting.notice;
            answer = setting.password;
            if (answer == null) {
                answer = "";
            }
            answerReviewEnabled = setting.isPublic;
        }
        // minExp is written for every type, so for types other than 3 the field shows the previous
        // value, 0 by default. The cursor stops at position 5 at most, so 1234567 puts it at 5.
        minExpEdit.setText(String.valueOf(minExp));
        minExpEdit.setSelection(
                String.valueOf(minExp).length() <= 5 ? String.valueOf(minExp).length() : 5);
        // Empty loaded texts leave the edit fields as they are instead of clearing them.
        if (!EmptyCheckUtils.isEmpty(question)) {
            questionEdit.setText(question);
        }
        if (!EmptyCheckUtils.isEmpty(answer)) {
            answerEdit.setText(answer);
            answerEdit.setSelection(answer.length());
        }
    }

    /**
     * Draws the checkbox image to match reviewChecked.
     */
    private void setReviewIcon() {
        if (reviewChecked) {
            reviewIcon.setImageResource(R.drawable.icon_checkbox_ok);
        } else {
            reviewIcon.setImageResource(R.drawable.icon_checkbox_no);
        }
    }

}
