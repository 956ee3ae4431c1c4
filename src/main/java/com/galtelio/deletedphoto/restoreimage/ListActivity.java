/*
 * Lists the folders in ImageScanTask's shared imagesByFolder map, sorted by path, under a total
 * that starts from the "size" extra. Opening a folder records it in openedFolder, stores its paths
 * as JSON under "key" in default preferences and starts FolderActivity. When a "Deleted Paths"
 * broadcast arrives, the receiver writes the remaining paths back into the map, drops the folder
 * if none remain, lowers the total and redraws. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The hidden folders the scan found, each with its image count. A tap hands the folder's paths to
 * FolderActivity under "key"; its "Deleted Paths" broadcast brings the remaining paths back.
 */
public class ListActivity extends AppCompatActivity {
    /**
     * Sorted snapshot of the map's keys that the adapter reads by position; showFolders rebuilds
     * it before notifying.
     */
    final ArrayList<String> folders = new ArrayList<>();
    RecyclerView folderList;
    TextView totalText;
    int totalCount;
    /**
     * The folder a broadcast is applied to. Before any folder is opened it is null, and broadcasts
     * are ignored.
     */
    String openedFolder;

    private final BroadcastReceiver deletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> remaining = intent.getStringArrayListExtra("folder_name");
            ArrayList<String> deleted = intent.getStringArrayListExtra("Deleted List");
            if (openedFolder == null || remaining == null) {
                return;
            }
            if (remaining.isEmpty()) {
                // For example, a folder of 3 with all 3 deleted arrives with an empty list and its
                // row disappears; with 1 left, the map gets a copy holding that one path.
                ImageScanTask.imagesByFolder.remove(openedFolder);
            } else {
                ImageScanTask.imagesByFolder.put(openedFolder, new ArrayList<>(remaining));
            }
            if (deleted != null) {
                // The total follows the deletions: 3 found and 2 deleted leaves 1. Without a
                // "Deleted List" extra the total is unchanged.
                totalCount -= deleted.size();
            }
            showFolders();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        totalText = findViewById(R.id.total_text);
        folderList = findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(new FolderAdapter());
        // 0 when the caller sent no "size" extra.
        totalCount = getIntent().getIntExtra("size", 0);
        showFolders();
        LocalBroadcastManager.getInstance(this).registerReceiver(deletedReceiver, new IntentFilter("Deleted Paths"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deletedReceiver);
        super.onDestroy();
    }

    void showFolders() {
        folders.clear();
        folders.addAll(ImageScanTask.imagesByFolder.keySet());
        // Sorting by full path keeps row order the same across redraws, so a row always maps to
        // the folder it shows.
        Collections.sort(folders);
        totalText.setText(getString(R.string.images_found, totalCount));
        folderList.getAdapter().notifyDataSetChanged();
    }

    void openFolder(String folder) {
        openedFolder = folder;
        // Gson turns the folder's list into a JSON array string. The folder screen reads it from
        // preferences, not from the intent.
        String paths = new Gson().toJson(ImageScanTask.imagesByFolder.get(folder));
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("key", paths).apply();
        startActivity(new Intent(this, FolderActivity.class));
    }

    final class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {
        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, int position) {
            final String folder = folders.get(position);
            // Only the last path segment is shown, for example .hidden.
            holder.nameText.setText(new File(folder).getName());
            // The count is read from the map at bind time, so after a broadcast and redraw it
            // shows the remaining number.
            holder.countText.setText(getString(R.string.folder_count, ImageScanTask.imagesByFolder.get(folder).size()));
            // The listener captures the folder path, not the position, so a tap opens the folder
            // that was bound to the row.
            holder.itemView.setOnClickListener(v -> openFolder(folder));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    static final class FolderHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView countText;

        FolderHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.folder_name);
            countText = view.findViewById(R.id.folder_count);
        }
    }
}
