package com.yy.a.velrilor.widget.commentview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.a.appmodel.comment.Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of CommentsView: each comment's nick in the comment's colour, then its text. After
 * clear(false) the list takes no more comments until cleared again with true.
 */
class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {

    private final Context context;
    private final List<Comment> comments = new ArrayList<>();
    private boolean mutable = true;

    CommentAdapter(Context context) {
        this.context = context;
    }

    /** True when the comment was taken. */
    boolean addComment(Comment comment) {
        return addComments(Collections.singletonList(comment));
    }

    /** True when any of the comments was taken. */
    boolean addComments(List<Comment> added) {
        int start = comments.size();
        if (mutable) {
            for (Comment comment : added) {
                if (comment != null) {
                    comments.add(comment);
                }
            }
        }
        int count = comments.size() - start;
        if (count > 0) {
            notifyItemRangeInserted(start, count);
        }
        return count > 0;
    }

    void clear(boolean mutable) {
        this.mutable = mutable;
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Comment comment = comments.get(position);
        SpannableStringBuilder line = new SpannableStringBuilder();
        if (comment.nickName != null) {
            line.append(comment.nickName).append(": ");
            // A comment without a colour (0) keeps the text's own colour.
            if (comment.color != 0) {
                line.setSpan(new ForegroundColorSpan(comment.color), 0, line.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (comment.content != null) {
            line.append(comment.content);
        }
        ((TextView) holder.itemView).setText(line);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
