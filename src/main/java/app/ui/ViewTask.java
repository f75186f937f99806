/*
 * Runs one of three actions for a ChannelsFragment owner, chosen by taskId. Task 0 reads
 * owner.sourceFile on whatever thread runs it and posts the text to the UI thread in a
 * DispatchTask; on IOException it posts task 1 instead. Task 1 stops the refresh and swaps the
 * list for the empty text, and any other id scrolls the chip row back to its start.
 */
package app.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

import app.dispatch.DispatchTask;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ViewTask implements Runnable {
    public final int taskId;
    public final ChannelsFragment owner;

    public ViewTask(ChannelsFragment owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                ChannelsFragment fragment = this.owner;
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    try(FileReader streamReader = new FileReader(fragment.sourceFile)) {
                        BufferedReader bReader = new BufferedReader(streamReader);
                        String line;
                        // readLine strips line endings and each line gets "\n" added, so a file
                        // holding "a\r\nb" becomes "a\nb\n".
                        while ((line = bReader.readLine()) != null) {
                            stringBuilder.append(line);
                            stringBuilder.append("\n");
                        }
                        fragment.requireActivity().runOnUiThread(new DispatchTask(fragment, stringBuilder, 7));
                    }
                } catch(IOException e) {
                    // The failure is shown through task 1 on the UI thread, because task 1 changes
                    // views.
                    fragment.requireActivity().runOnUiThread(new ViewTask(fragment, 1));
                }
                break;
            case 1:
                ChannelsFragment failedFragment = this.owner;
                failedFragment.binding.refreshLayout.setRefreshing(false);
                failedFragment.binding.recyclerView.setVisibility(View.GONE);
                failedFragment.binding.emptyTxt.setVisibility(View.VISIBLE);
                break;
            default:
                this.owner.binding.chipScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                break;
        }
    }
}
