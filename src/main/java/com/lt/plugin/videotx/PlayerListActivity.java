/*
 * Plays a playlist in a player above a RecyclerView of its items. When the base class hands over
 * the playlist, this activity subscribes to fullscreen switches and, for a non-empty list, to play
 * events. It fills the title and list and starts the default item. Item clicks and the end of an
 * item both go through playItem, which moves currentIndex and rebinds the old and new rows so only
 * the playing title is highlighted.
 */
package com.lt.plugin.videotx;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.plugin.videotx.model.PlaylistModel;
import com.lt.plugin.videotx.model.PlaylistParam;
import com.lt.plugin.videotx.model.VideoModel;
import com.squareup.picasso.Picasso;
import com.tencent.liteav.demo.superplayer.YmTxPlayer;

public class PlayerListActivity extends BasePlayerActivity implements YmPlayerView.FullscreenSwitchListener, YmTxPlayer.PlayerListener {

    private PlaylistModel videoList;
    private ItemAdapter adapter;
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPlaylistLoaded(PlaylistParam params) {
        // With a null playlist, videoList stays null and nothing is shown or played.
        if (params.playlist == null) {
            return;
        }
        videoList = params.playlist;

        playerView.setSwitchFullscreenListener(this);

        setTitle(videoList.title);
        if (!TextUtils.isEmpty(videoList.title)) {
            ((TextView) findViewById(R.id.list_title)).setText(videoList.title);
        }

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ItemAdapter());

        // The play-event listener is needed only when there is something to advance through.
        if (videoList.items.size() > 0) {
            playerView.setVodPlayEventListener(this);
        }

        playItem(videoList.playDefaultIndex);
    }

    private void playItem(int position) {
        // The same-index check runs before wrapping. A one-item looping list therefore calls
        // playItem(1), wraps to 0 and replays instead of stopping.
        if (currentIndex == position) {
            return;
        }
        if (videoList.items == null || videoList.items.size() == 0) {
            return;
        }
        // Only running past the end is handled. With 3 items and currentIndex 2, playItem(3) wraps
        // to 0 when loop is set; otherwise it returns and currentIndex stays 2.
        if (position >= videoList.items.size()) {
            if (videoList.loop) {
                position = 0;
            } else {
                return;
            }
        }
        playerView.play(videoList.items.get(position));

        int lastIndex = currentIndex;
        currentIndex = position;
        // Both the new row and the previous row are rebound, so the highlight color moves from one
        // to the other.
        adapter.notifyItemChanged(position);
        if (lastIndex >= 0) {
            adapter.notifyItemChanged(lastIndex);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Advance to the next item when the current one has finished
        if (event == 2006) {
            playItem(currentIndex + 1);
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.txvideo_activity_list;
    }

    @Override
    public void onFullscreenSwitch(boolean fullscreen) {
        // Skipped for cutout playlists and below API 28, where layoutInDisplayCutoutMode does not
        // exist. Entering fullscreen makes the status bar translucent and lays out into short-edge
        // cutouts; leaving it restores both.
        if (!videoList.cutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (fullscreen) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = fullscreen ?
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES :
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(PlayerListActivity.this).inflate(R.layout.txvideo_list_item, viewGroup, false);
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The adapter position is stored as the row's tag at bind time; onClick reads it back
            // to pick the item.
            holder.itemView.setTag(position);
            VideoModel item = videoList.items.get(position);
            holder.titleView.setText(item.title);
            // The row at currentIndex gets the "on" title color, so playItem must rebind rows
            // whenever the index changes.
            holder.titleView.setTextColor(getResources().getColor(
                    position==currentIndex ? R.color.txvideo_title_on : R.color.txvideo_title_off));

            // The description and the poster are set in both branches, so a recycled row never
            // keeps the previous item's text or image.
            if (TextUtils.isEmpty(item.desc)) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setText(item.desc);
                holder.descView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(item.poster)) {
                holder.posterView.setImageResource(R.drawable.txvideo_poster);
            } else {
                Picasso.with(PlayerListActivity.this).load(item.poster).into(holder.posterView);
            }
        }

        @Override
        public int getItemCount() {
            return videoList.items.size();
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            playItem(position);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView posterView;
        private final TextView titleView;
        private final TextView descView;

        /**
         * The three child views are looked up once per holder and reused on every bind.
         */
        ViewHolder(View root) {
            super(root);
            posterView = root.findViewById(R.id.poster);
            titleView = root.findViewById(R.id.title);
            descView = root.findViewById(R.id.desc);
        }
    }

}
