/*
 * A RecyclerView adapter that shows one list mixing video search results with native ad entries,
 * picking the row layout from each element's class. Video rows show title, channel, thumbnail and
 * a highlight for the entry marked played. Tapping a row or its download icon uses the entry's
 * stream link if it has one. Otherwise it first fetches the link in the background through
 * ApiServices, then either starts MultiPlayer or fires the download callback. The shared list and
 * the isGetALinkSuccess flag tie these paths together, and the callbacks and player must be set
 * before the user taps, since the click paths call them directly.
 */
package com.music.searchui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.music.searchapi.ApiServices;
import com.music.searchapi.object.VideoEntity;
import com.music.searchapi.util.Utils;
import com.music.searchui.MultiPlayer;
import com.music.searchui.R;
import com.music.searchui.callback.OnDownloadClick;
import com.music.searchui.callback.OnVideoItemClick;
import com.music.searchui.object.AdmobNativeEntity;
import com.music.searchui.object.FacebookNativeEntity;

import java.util.ArrayList;

public class VideoResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnDownloadClick onDownloadClick;
    private OnVideoItemClick onVideoItemClick;
    private Activity activity;
    /**
     * Holds VideoEntity, AdmobNativeEntity and FacebookNativeEntity elements; the same reference
     * is handed back by getItemsList, so caller edits and adapter edits affect one list.
     */
    private ArrayList<Object> objects;
    private ApiServices archiveSearch;
    private MultiPlayer multiPlayer;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final static int ADS_NATIVE_ADMOB = 1000;
    private final static int ADS_NATIVE_FACEBOOK = 1001;
    private final static int ITEM_VIDEO = 1002;
    /**
     * True while no stream-link lookup is running; a click sets it false before starting a lookup,
     * and onPostExecute or the offline branch sets it back, so only one lookup runs at a time
     * across all rows.
     */
    private boolean isGetALinkSuccess = true;

    public VideoResultAdapter(ArrayList<Object> objects, ApiServices archiveSearch, Activity activity) {
        this.objects = objects;
        this.activity = activity;
        this.archiveSearch = archiveSearch;
    }

    public void setOnDownloadClick(OnDownloadClick onDownloadClick) {
        this.onDownloadClick = onDownloadClick;
    }

    public void setOnVideoItemClick(OnVideoItemClick onVideoItemClick) {
        this.onVideoItemClick = onVideoItemClick;
    }

    public void setMultiPlayer(MultiPlayer multiPlayer) {
        this.multiPlayer = multiPlayer;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<Object> getItemsList() {
        return objects;
    }

    @Override
    public int getItemViewType(int position) {
        // Elements whose class matches none of the three checks fall back to the video type.
        if (objects.get(position) instanceof VideoEntity) {
            return ITEM_VIDEO;
        } else if (objects.get(position) instanceof AdmobNativeEntity) {
            return ADS_NATIVE_ADMOB;
        } else if (objects.get(position) instanceof FacebookNativeEntity) {
            return ADS_NATIVE_FACEBOOK;
        }
        return ITEM_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ADS_NATIVE_ADMOB:
                // Ad layouts are inflated with the activity, while video rows use the parent's
                // context.
                View viewAdmob = LayoutInflater.from(activity).inflate(R.layout.item_native_admob, parent, false);
                return new NativeAdmobAds(viewAdmob);
            case ADS_NATIVE_FACEBOOK:
                View viewFacebook = LayoutInflater.from(activity).inflate(R.layout.item_native_facebook, parent, false);
                return new NativeFacebookAds(viewFacebook);
            case ITEM_VIDEO:
                View itemSong = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
                return new VideoViewHolder(itemSong);
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
                return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            // Holders are dispatched by holder class; an ad holder is updated only when the
            // element at this position is the matching ad entity, otherwise it keeps its previous
            // content.
            if (viewHolder instanceof NativeAdmobAds) {
                Object object = objects.get(position);
                if (object instanceof AdmobNativeEntity) {
                    NativeAdmobAds holder = (NativeAdmobAds) viewHolder;
                    holder.updateNativeAdmobAds(((AdmobNativeEntity) object).getAdmobNative(), activity);
                }

            } else if (viewHolder instanceof NativeFacebookAds) {
                Object object = objects.get(position);
                if (object instanceof FacebookNativeEntity) {
                    NativeFacebookAds holder = (NativeFacebookAds) viewHolder;
                    holder.updateNativeFacebookAds(activity, ((FacebookNativeEntity) object).getFacebookNative());
                }
            } else if (viewHolder instanceof VideoViewHolder) {
                final VideoViewHolder holder = (VideoViewHolder) viewHolder;
                final VideoEntity videoEntity = (VideoEntity) objects.get(position);
                holder.txtVideoTitle.setText(videoEntity.getVideoTitle());
                holder.txtChannelName.setText(videoEntity.getArtist_name());
                // Both colours are set on every bind because recycled holders would otherwise keep
                // the previous row's highlight.
                holder.rlItemVideo.setBackgroundColor(videoEntity.isPlayed() ? activity.getResources().getColor(R.color.bg_item_song_played) : Color.WHITE);
                // A null image link shows the default drawable directly, and Glide shows the same
                // drawable if loading fails.
                if (videoEntity.getImage_link() != null) {
                    Glide.with(activity)
                            .load(videoEntity.getImage_link())
                            .apply(new RequestOptions().error(R.drawable.ic_item_song_default).centerCrop())
                            .into(holder.imgVideo);
                } else {
                    holder.imgVideo.setImageResource(R.drawable.ic_item_song_default);
                }

                // The listener captures the bound position for the link check, while the lookup
                // below reads the holder's current adapter position.
                holder.imgDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // TextUtils.isEmpty treats both null and "" as a missing link, which
                        // triggers a fetch.
                        if (TextUtils.isEmpty(((VideoEntity) objects.get(position)).getStream_link())) {
                            if (isGetALinkSuccess) {
                                // The gate is claimed before the request starts, so a second tap
                                // on any row while a lookup is pending only shows the toast.
                                isGetALinkSuccess = false;
                                // The spinner replaces the download icon until getStreamLink
                                // restores it.
                                holder.pbLoadingGetLink.setVisibility(View.VISIBLE);
                                holder.imgDownload.setVisibility(View.GONE);
                                getStreamLink(holder, (VideoEntity) objects.get(holder.getAdapterPosition()), true);
                            } else {
                                Toast.makeText(activity, "Wait a second!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // With a link already known, the download callback gets the position
                            // directly with no network call.
                            onDownloadClick.onDownloadClick(position);
                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(((VideoEntity) objects.get(position)).getStream_link())) {
                            if (isGetALinkSuccess) {
                                isGetALinkSuccess = false;
                                holder.pbLoadingGetLink.setVisibility(View.VISIBLE);
                                holder.imgDownload.setVisibility(View.GONE);
                                // Passing false makes the fetched link start playback instead of a
                                // download.
                                getStreamLink(holder, (VideoEntity) objects.get(holder.getAdapterPosition()), false);
                            } else {
                                Toast.makeText(activity, "Wait a second!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Only entries equal to the clicked one are marked played. For
                            // example, with [ad, A, B] and a tap on B at position 2, A is set
                            // false, B true, and the ad is skipped.
                            multiPlayer.setDataSource(((VideoEntity) objects.get(position)).getStream_link());
                            multiPlayer.start();
                            for (int i = 0; i < objects.size(); i++) {
                                if (objects.get(i) instanceof VideoEntity) {
                                    if (objects.get(i).equals(objects.get(position))) {
                                        ((VideoEntity) objects.get(i)).setPlayed(true);
                                    } else {
                                        ((VideoEntity) objects.get(i)).setPlayed(false);
                                    }
                                }
                            }
                            // A full refresh is used so every visible row repaints its played
                            // highlight.
                            notifyDataSetChanged();
                            onVideoItemClick.onVideoItemClick(position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding is only logged, so the row may stay partly bound.
            e.printStackTrace();
        }
    }

    /**
     * Fetches a direct link for videoEntity and then downloads (isDownload true) or plays it.
     * Without a network it resets the gate and icon and shows the lost-connection dialog instead.
     * The task runs on the thread-pool executor, so it is not queued behind other AsyncTasks.
     */
    private void getStreamLink(final VideoViewHolder holder, final VideoEntity videoEntity, final boolean isDownload) {
        if (Utils.checkNetwork(activity)) {
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    return findDirectLink();
                }

                private String findDirectLink() {
                    // The entity is found again with indexOf (equals) instead of a stored
                    // position, so an element removed meanwhile yields "" and no request.
                    if (objects.indexOf(videoEntity) != -1) {
                        return archiveSearch.getDirectLink(((VideoEntity) objects.get(objects.indexOf(videoEntity))).getVideoId());
                    }
                    return "";
                }

                @Override
                protected void onPostExecute(String link) {
                    super.onPostExecute(link);
                    // The gate and icon are reset before the result is checked, so a failed lookup
                    // still allows a retry.
                    isGetALinkSuccess = true;
                    holder.pbLoadingGetLink.setVisibility(View.GONE);
                    holder.imgDownload.setVisibility(View.VISIBLE);
                    // An empty result, which findDirectLink returns when the entity has left the
                    // list, ends with the deleted-audio toast.
                    if (!link.equals("")) {
                        // Rechecked because the list may have changed during the background call;
                        // the link is stored on the entity so the next tap skips the fetch.
                        if (objects.indexOf(videoEntity) != -1) {
                            ((VideoEntity) objects.get(objects.indexOf(videoEntity))).setStream_link(link);
                            if (isDownload) {
                                // Callbacks receive the entity's current index, which can differ
                                // from the position tapped if the list shifted.
                                onDownloadClick.onDownloadClick(objects.indexOf(videoEntity));
                            } else {
                                multiPlayer.setDataSource(((VideoEntity) objects.get(objects.indexOf(videoEntity))).getStream_link());
                                multiPlayer.start();
                                // Same played-marking pass as the direct click path, keyed to the
                                // entity's current index.
                                for (int i = 0; i < objects.size(); i++) {
                                    if (objects.get(i) instanceof VideoEntity) {
                                        if (objects.get(i).equals(objects.get(objects.indexOf(videoEntity)))) {
                                            ((VideoEntity) objects.get(i)).setPlayed(true);
                                        } else {
                                            ((VideoEntity) objects.get(i)).setPlayed(false);
                                        }
                                    }
                                }
                                notifyDataSetChanged();
                                onVideoItemClick.onVideoItemClick(objects.indexOf(videoEntity));
                            }
                        }
                    } else {
                        Toast.makeText(activity, "This audio has been deleted.", Toast.LENGTH_SHORT).show();
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline: no task starts, so the gate and views must be restored here or later taps
            // would keep showing the wait toast.
            isGetALinkSuccess = true;
            holder.pbLoadingGetLink.setVisibility(View.GONE);
            holder.imgDownload.setVisibility(View.VISIBLE);
            Utils.showAlertDialogLostConnection(activity);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        if (objects != null && objects.size() != 0) {
            return objects.size();
        }
        return 0;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imgVideo;
        TextView txtVideoTitle;
        TextView txtChannelName;
        ImageView imgDownload;
        ProgressBar pbLoadingGetLink;
        RelativeLayout rlItemVideo;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            txtVideoTitle = itemView.findViewById(R.id.txtVideoTitle);
            txtChannelName = itemView.findViewById(R.id.txtChannelName);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            pbLoadingGetLink = itemView.findViewById(R.id.pbLoadingGetLink);
            rlItemVideo = itemView.findViewById(R.id.rlItemVideo);
        }
    }
}
