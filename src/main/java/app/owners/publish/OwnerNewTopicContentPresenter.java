/*
 * Keeps a topic draft and its title and content fields in step. bind picks each field's starting
 * text, preferring the draft model's params over the saved draft entity and writing the chosen
 * value back into the entity. It then attaches watchers that copy every later edit into the
 * entity. The draft is saved through DraftSaver at the end of bind and again on release, and the
 * focus listeners installed by bind let insertText target the last field the user was in.
 */
package app.owners.publish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicDraftModel;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicContentView;

import presenter.BasePresenter;

import app.util.KeyboardUtils;

import text.EditTextUtils;

import util.StringUtils;
import util.ToastUtils;

import draft.DraftSaver;

public class OwnerNewTopicContentPresenter extends BasePresenter<OwnerNewTopicContentView, OwnerNewTopicDraftModel> {
    public OwnerNewTopicDraftModel model;
    /**
     * Set only by the focus listeners bind installs and never cleared, so it holds the most recent
     * field that gained focus.
     */
    public EditText lastFocusedEditText;
    public final TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the title into the draft entity and shows how many of 30 characters remain; a
            // 12-character title shows 18, and a 35-character one would show -5.
            OwnerNewTopicContentPresenter.this.model.draftData.getDraftEntity().setTitle(OwnerNewTopicContentPresenter.this.view.getTitle().getText().toString());
            //添加字数显示功能
            OwnerNewTopicContentPresenter.this.view.getTvWordCount().setText(30 - s.toString().length() + "");
        }
    };
    public final TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Mirrors each content edit into the draft entity; nothing is saved here, as saving
            // happens in bind and release.
            OwnerNewTopicContentPresenter.this.model.draftData.getDraftEntity().setContent(OwnerNewTopicContentPresenter.this.view.getContent().getText().toString());
        }
    };

    public OwnerNewTopicContentPresenter(OwnerNewTopicContentView ownerNewTopicContentView) {
        super(ownerNewTopicContentView);
    }

    /**
     * Forwards a click as a focus gain, because tapping a field that already has focus fires no
     * focus change. bind later installs its own focus listeners on both fields, replacing the ones
     * set here, while these click listeners remain.
     */
    public void setFocusChangeListener(final View.OnFocusChangeListener onFocusChangeListener) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // A null listener is allowed: clicks then do nothing and the focus listeners below
                // are cleared.
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, true);
                }
            }
        };
        this.view.getTitle().setOnClickListener(onClickListener);
        this.view.getContent().setOnClickListener(onClickListener);
        this.view.getTitle().setOnFocusChangeListener(onFocusChangeListener);
        this.view.getContent().setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Only the field that currently has focus is targeted; when neither has focus nothing happens.
     */
    public void hideKeyboard() {
        if (this.view.getTitle().hasFocus()) {
            EditTextUtils.hideKeyboard(this.view.getTitle());
        } else if (this.view.getContent().hasFocus()) {
            EditTextUtils.hideKeyboard(this.view.getContent());
        }
    }

    public EditText getContentEditText() {
        return this.view.getContent();
    }

    @Override
    public void bind(OwnerNewTopicDraftModel ownerNewTopicDraftModel) {
        // A null model returns early, keeping any previously bound model and listeners.
        if (ownerNewTopicDraftModel == null) {
            return;
        }
        this.model = ownerNewTopicDraftModel;
        this.view.getTitle().setEnabled(this.model.params.titleEditable);
        if (!StringUtils.isEmpty(this.model.params.titleHint)) {
            this.view.getTitle().setHint(this.model.params.titleHint);
        }
        String title;
        // A non-empty params title wins and is written into the draft entity so the save below
        // stores it; otherwise the saved draft title is shown. Example: empty params title and
        // draft title "Trip" shows "Trip".
        if (StringUtils.isEmpty(this.model.params.title)) {
            title = this.model.draftData.getDraftEntity().getTitle();
        } else {
            title = this.model.params.title;
            this.model.draftData.getDraftEntity().setTitle(title);
        }
        // The remaining-count label is set only for a non-empty title; an empty title leaves the
        // label untouched.
        if (StringUtils.isNotEmpty(title)) {
            this.view.getTitle().setText(title);
            //添加字数显示功能
            this.view.getTvWordCount().setText(30 - title.length() + "");
            // Moves the cursor after the last character; any exception from setSelection is
            // swallowed so binding continues.
            try {
                this.view.getTitle().setSelection(title.length());
            } catch (Exception e) {
            }
        }
        if (StringUtils.isNotEmpty(this.model.params.contentHint)) {
            this.view.getContent().setHint(this.model.params.contentHint);
        }
        this.view.getContent().setEnabled(this.model.params.contentEditable);
        String content;
        // Content follows the same precedence as the title, without a character count.
        if (StringUtils.isEmpty(this.model.params.content)) {
            content = this.model.draftData.getDraftEntity().getContent();
        } else {
            content = this.model.params.content;
            this.model.draftData.getDraftEntity().setContent(content);
        }
        if (StringUtils.isNotEmpty(content)) {
            this.view.getContent().setText(content);
            try {
                this.view.getContent().setSelection(content.length());
            } catch (Exception e2) {
            }
        }
        // The watchers are attached after the initial setText calls, so filling the fields does
        // not fire them; each further bind adds another pair.
        this.view.getTitle().addTextChangedListener(this.titleWatcher);
        this.view.getContent().addTextChangedListener(this.contentWatcher);
        // Saves at once so a params title or content merged above is stored even if the user edits
        // nothing.
        DraftSaver.save(this.model.draftData);
        this.view.getTitle().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    OwnerNewTopicContentPresenter.this.lastFocusedEditText = OwnerNewTopicContentPresenter.this.view.getTitle();
                }
            }
        });
        this.view.getContent().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    OwnerNewTopicContentPresenter.this.lastFocusedEditText = OwnerNewTopicContentPresenter.this.view.getContent();
                }
            }
        });
    }

    /**
     * Prefers the title when it is enabled, otherwise the content; when both are disabled nothing
     * is scheduled.
     */
    private void focusAndShowKeyboard() {
        View target = null;
        if (this.view.getTitle().isEnabled()) {
            target = this.view.getTitle();
        } else if (this.view.getContent().isEnabled()) {
            target = this.view.getContent();
        }
        if (target != null) {
            final View focusTarget = target;
            // Focus and keyboard are requested later through ToastUtils.postDelayed with 300L, not
            // during this call.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusTarget.requestFocus();
                    KeyboardUtils.showKeyboard(focusTarget);
                }
            }, 300L);
        }
    }

    /**
     * The focused field wins; if neither has focus, focus returns to the last focused field before
     * inserting, and if no field was ever focused the text is dropped.
     */
    public void insertText(String text) {
        if (this.view.getTitle().hasFocus()) {
            EditTextUtils.insertText(this.view.getTitle(), text);
        } else if (this.view.getContent().hasFocus()) {
            EditTextUtils.insertText(this.view.getContent(), text);
        } else if (this.lastFocusedEditText != null) {
            this.lastFocusedEditText.requestFocus();
            EditTextUtils.insertText(this.lastFocusedEditText, text);
        }
    }

    @Override
    public void release() {
        super.release();
        // Saves after super.release, and only when a model with draft data was bound.
        if (this.model != null && this.model.draftData != null) {
            DraftSaver.save(this.model.draftData);
        }
    }
}
