/*
 * Binds each PollsDetail_Result into an adapter_poll_result row showing the option text and its
 * vote count.
 */
package com.NorsaVex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.QAList.PollsDetail_Result;
import com.NorsaVex.Fragment.QandAModule.PollsDetailModule_Fragment;
import com.NorsaVex.R;
import com.NorsaVex.Util.SessionManager;

import java.util.ArrayList;

/** Rows of a poll's results: each option with its votes. */
public class PollsDetailModuleResult_Adapter extends RecyclerView.Adapter<PollsDetailModuleResult_Adapter.ViewHolder> {

    public ArrayList<PollsDetail_Result> results;
    public FragmentActivity activity;
    public PollsDetailModule_Fragment fragment;
    public SessionManager sessionManager;

    public PollsDetailModuleResult_Adapter(ArrayList<PollsDetail_Result> results, FragmentActivity activity,
                                           PollsDetailModule_Fragment fragment, SessionManager sessionManager) {
        this.results = results;
        this.activity = activity;
        this.fragment = fragment;
        this.sessionManager = sessionManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_poll_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PollsDetail_Result result = results.get(position);
        holder.option.setText(result.option);
        // The vote value is turned into text first, so a count of 12 shows as "12".
        holder.votes.setText(String.valueOf(result.votes));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * As a static class, the holder keeps no reference to its adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView option, votes;

        public ViewHolder(View itemView) {
            super(itemView);
            option = itemView.findViewById(R.id.txt_pollOption);
            votes = itemView.findViewById(R.id.txt_pollVotes);
        }
    }
}
