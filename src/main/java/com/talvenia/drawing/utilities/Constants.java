/*
 * Holds shared constants: JSON field names read from YouTube Data API responses, image file
 * extensions, intent extra keys, URL fragments for YouTube and the app's own server, a storage
 * folder name, and fixed item positions for the About list, the navigation drawer and the
 * exit-dialog banner. Most are compile-time literals that are copied into the code that uses them.
 * DIR_NAME is the exception: it is computed when the class initialises, by removing spaces from
 * the app_name resource, so an app name such as Chibi Draw gives /DrawingApps/(ChibiDraw).
 * Base.getActivity() must therefore already return an activity the first time DIR_NAME is read.
 */
package com.talvenia.drawing.utilities;

import com.talvenia.drawing.R;
import com.brarilix.lib.utils.Base;

/**
  * Class used to descripe static final constant.
  */
public class Constants {

    /**
       *  Description the object type in json response
       */
    public static final String JSON_OBJECT_KIND = "kind";
    /**
     * Keys used with JSON_OBJECT_KIND to look up fields in a YouTube Data API response; they must
     * match the response's field names exactly, case included, e.g. viewCount and likeCount sit
     * under statistics, while title and description sit under snippet.
     */
    public static final String JSON_OBJECT_ID = "id";
    public static final String JSON_OBJECT_ETAG = "etag";
    public static final String JSON_OBJECT_SNIPPET = "snippet";
    public static final String JSON_OBJECT_CONTENT_DETAILS = "contentDetails";
    public static final String JSON_OBJECT_CHANNEL_ID = "channelId";
    public static final String JSON_OBJECT_CHANNEL_TITLE = "channelTitle";
    public static final String JSON_OBJECT_VIDEO_TITLE = "title";
    public static final String JSON_OBJECT_VIDEO_DURATION = "duration";
    public static final String JSON_OBJECT_VIDEO_DESCRIPTION = "description";
    public static final String JSON_OBJECT_VIDEO_VIEW_COUNT = "viewCount";
    public static final String JSON_OBJECT_VIDEO_COMMENT_COUNT = "commentCount";
    public static final String JSON_OBJECT_VIDEO_FAVORITE_COUNT = "favoriteCount";
    public static final String JSON_OBJECT_VIDEO_LIKE_COUNT = "likeCount";
    public static final String JSON_OBJECT_VIDEO_DISLIKE_COUNT = "dislikeCount";
    public static final String JSON_OBJECT_VIDEO_ID = "videoId";
    public static final String JSON_OBJECT_VIDEO_DEFINITION = "definition";
    public static final String JSON_OBJECT_VIDEO_CAPTION = "caption";
    public static final String JSON_OBJECT_VIDEO_DIMENSION = "dimension";
    public static final String JSON_OBJECT_PROJECTION = "projection";
    public static final String JSON_OBJECT_LICENSED_CONTENT = "licensedContent";
    public static final String JSON_OBJECT_VIDEO_TAGS = "tags";
    public static final String JSON_OBJECT_VIDEO_CATEGORY_ID = "categoryId";
    public static final String JSON_OBJECT_LIVE_BROADCAST_CONTENT = "liveBroadcastContent";
    public static final String JSON_OBJECT_VIDEO_DEFAULT_LANGUAGE = "defaultLanguage";
    public static final String JSON_OBJECT_VIDEO_PUBLISHED_AT = "publishedAt";
    public static final String JSON_OBJECT_VIDEO_THUMBNAILS = "thumbnails";
    public static final String JSON_OBJECT_VIDEO_RESOURCE_ID = "resourceId";
    public static final String JSON_OBJECT_TOTAL_RESULTS = "totalResults";
    public static final String JSON_OBJECT_RESULTS_PER_PAGE = "resultsPerPage";
    public static final String JSON_OBJECT_PAGE_INFO = "pageInfo";
    public static final String JSON_ARRAY_ITEMS = "items";
    public static final String JSON_OBJECT_VIDEO_STATISTICS = "statistics";
    /**
     * url is read inside one of the thumbnail size objects named by the next two keys, medium or
     * high.
     */
    public static final String JSON_OBJECT_VIDEO_THUMBNAILS_URL = "url";
    public static final String JSON_OBJECT_VIDEO_THUMBNAILS_MEDIUM = "medium";
    public static final String JSON_OBJECT_VIDEO_THUMBNAILS_HIGH = "high";

    /*
    *  Description type of  image
    */
    public static final String IMG_TYPE_JPG = ".jpg";
    /**
     * Extensions keep their leading dot, so they append straight onto a base name; IMG_SLASH joins
     * path segments.
     */
    public static final String IMG_TYPE_JPEG = ".jpeg";
    public static final String IMG_TYPE_PNG = ".png";
    public static final String IMG_TYPE_GIF = ".gif";
    public static final String IMG_SLASH = "/";


    /**
     * The extra key used in the intent for the image drawing.
     */
    public static final String KeyExtraBackground = "background";
    /**
     * Sender and receiving activity must use the same strings, since extras are looked up by exact
     * key.
     */
    public static final String KeyExtraName = "name";

    /**
     * The extra key used in the intent for the myImage list array drawing.
     */
    public static final String KeyExtraImageListArray = "image_list_array";
    public static final int CategoryPosition = 76;

    /**
     *  Description speacial string used on http request.
     */
    public static final String REQUEST_HTTP = "http://";
    /**
     * Scheme prefixes already include the double slash, so a host is appended directly.
     */
    public static final String REQUEST_HTTPS = "https://";
    /**
     * Only youtubeApiKeyQuery starts with '?', so it goes first and the '&' fragments follow it,
     * e.g. /playlistItems?key=K&part=snippet&maxResults=20&playlistId=P.
     */
    public static final String youtubeApiKeyQuery = "?key=";
    public static final String youtubePartQuery = "&part=snippet";
    public static final String youtubeMaxResultsQuery = "&maxResults=";
    public static final String youtubePlaylistIdQuery = "&playlistId=";
    /**
     *  Descrption url for  playlist youtube on api.
     */
    public static final String youtubePlaylistItemsQuery = "/playlistItems";

    /**
     *  descrption url for find more apps on api
     */
    public static final String otherAppsQuery = "/api/otherApps/drawing/";

    /**
     * Both server paths begin and end with a slash, so they suit a base URL without a trailing
     * slash and take a following segment directly.
     */
    public static final String jsonFileQuery = "/api/jsonFile/drawing/ChibiCharacters/";
    /**
     * Használt drawingok/pngk mentése hova
     */
    public static final String DIR_NAME = "/DrawingApps/(" + Base.getActivity().getResources().getString(R.string.app_name).replace(" ", "") + ")";

    /**
     * Tartalomjegyzéknek az első elemének száma.
     */
    public static final int AboutItemAppVersion = 0;
    /**
     * About list positions run from 0 to 7 with no gaps, one per entry.
     */
    public static final int AboutItemShareIt = 1;
    public static final int AboutItemRateIt = 2;
    public static final int AboutItemTheerdParty = 3;
    public static final int AboutItemPrivacy = 4;
    public static final int AboutItemDisclaimer = 5;
    public static final int AboutItemMoreApps = 6;
    public static final int AboutItemDevBy = 7;

    /**
     * Navidrawerinek a számlálási elemek.
     */

    public static final int NavItemMoreApps = 0;
    /**
     * Drawer positions have no constant for 3 or 7, so the values jump from 2 to 4 and from 6 to
     * 8.
     */
    public static final int NavItemLikeIt = 1;
    public static final int NavItemShareIt = 2;
    public static final int NavItemFacebookPage = 4;
    public static final int NavItemInstagramAccount = 5;
    public static final int NavItemTwitterAccount = 6;
    public static final int NavItemAbout = 8;

    /**
     * appBannerFunction
     * appBannerPosition
     */
    public static final int appBannerPosition = 0;
    /**
     * IntentUtil.exitApp uses appBannerCategoryPosition as the category index into the more-apps
     * list and appBannerPositionRandom as the exclusive bound of Random.nextInt, so the banner app
     * is picked from positions 0 and 1 of that category.
     */
    public static final int appBannerCategoryPosition = 0;
    public static final int appBannerPositionRandom = 2;
}
