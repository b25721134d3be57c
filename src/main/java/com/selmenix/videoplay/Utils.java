/*
 * Static helpers for YouTube data: one turns an ISO 8601 duration such as PT1H2M3S into a clock
 * string, and three pull video, playlist or channel IDs out of search results from the YouTube
 * Data API client. Video IDs are joined into one comma-separated string, while playlist and
 * channel IDs come back as lists. Results that lack the requested kind of ID are skipped.
 */
package com.selmenix.videoplay;

import com.google.api.services.youtube.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class Utils {
  private static final String TAG = "SMEDIC JSON";

  /**
   * Picks one of seven branches by which of H, M and S appear and cuts each number from just after
   * the letter before it (T, H or M) up to its own letter. Minutes and seconds that follow a
   * larger unit are padded to two digits, while the leading number stays as given: PT1H2M3S gives
   * 1:02:03, PT4M5S gives 4:05, PT45S gives 0:45, PT1H5S gives 1:00:05 and PT2H gives 2:00:00.
   * Input with none of the three letters gives an empty string, a day part before T is not read,
   * and input must not be null.
   */
  public static String convertISO8601DurationToNormalTime(String input) {
    String finaltime = "";
    if (input.contains("H") && input.contains("M") && input.contains("S")) {
      String time_hours = input.substring(input.indexOf('T') + 1, input.indexOf('H'));
      String time_min = input.substring(input.indexOf('H') + 1, input.indexOf('M'));
      String time_sec = input.substring(input.indexOf('M') + 1, input.indexOf('S'));
      String time_secfinal = formatTo2Digits(time_sec);
      String time_minfinal = formatTo2Digits(time_min);

      finaltime = time_hours + ":" + time_minfinal + ":" + time_secfinal;
    } else {
      if (!input.contains("H") && input.contains("M") && input.contains("S")) {
        String time_min = input.substring(input.indexOf('T') + 1, input.indexOf('M'));
        String time_sec = input.substring(input.indexOf('M') + 1, input.indexOf('S'));
        String time_secfinal = formatTo2Digits(time_sec);

        finaltime = time_min + ":" + time_secfinal;
      } else if (input.contains("H") && !input.contains("M") && input.contains("S")) {
        String time_hours = input.substring(input.indexOf('T') + 1, input.indexOf('H'));
        String time_sec = input.substring(input.indexOf('H') + 1, input.indexOf('S'));
        String time_secfinal = formatTo2Digits(time_sec);

        finaltime = time_hours + ":00:" + time_secfinal;
      } else if (input.contains("H") && input.contains("M") && !input.contains("S")) {
        String time_hours = input.substring(input.indexOf('T') + 1, input.indexOf('H'));
        String time_min = input.substring(input.indexOf('H') + 1, input.indexOf('M'));
        String time_minfinal = formatTo2Digits(time_min);

        finaltime = time_hours + ":" + time_minfinal + ":00";
      } else if (!input.contains("H") && !input.contains("M") && input.contains("S")) {
        String time_sec = input.substring(input.indexOf('T') + 1, input.indexOf('S'));
        String time_secfinal = formatTo2Digits(time_sec);

        finaltime = "0:" + time_secfinal;
      } else if (!input.contains("H") && input.contains("M") && !input.contains("S")) {
        String time_min = input.substring(input.indexOf('T') + 1, input.indexOf('M'));

        finaltime = time_min + ":00";
      } else if (input.contains("H") && !input.contains("M") && !input.contains("S")) {
        String time_hours = input.substring(input.indexOf('T') + 1, input.indexOf('H'));

        finaltime = time_hours + ":00:00";
      }
    }
    return finaltime;
  }

  /**
   * Pads a one-digit value with a leading zero: 7 becomes 07, 12 stays 12, and an empty string
   * becomes 0.
   */
  private static String formatTo2Digits(String input) {
    if (input.length() >= 2) {
      return input;
    } else {
      return "0" + input;
    }
  }

  /**
   * Joins the video IDs in result order with commas: results with IDs a, none and b give a,b.
   * Returns null rather than an empty string when the list is empty or no result has a video ID.
   */
  public static String concatenateIDs(List<SearchResult> searchResults) {
    StringBuilder stringBuilder = new StringBuilder();

    for (SearchResult singleSearchResult : searchResults) {

      String id = singleSearchResult.getId().getVideoId();
      if (id != null) {
        stringBuilder.append(id).append(",");
      }
    }// For each ends

    if (stringBuilder.length() == 0) {
      return null;
    }

    // Remove the last comma from the concatenated string
    if (stringBuilder.toString().endsWith(",")) {
      stringBuilder.setLength(stringBuilder.length() - 1);
    }

    return stringBuilder.toString();
  }

  /**
   * Collects playlist IDs in result order, skipping results without one; the list is empty, not
   * null, when none match.
   */
  public static ArrayList<String> concatenatePlayListIDs(List<SearchResult> searchResults) {
    ArrayList<String> idsList = new ArrayList<>();

    for (SearchResult singleSearchResult : searchResults) {

      String id = singleSearchResult.getId().getPlaylistId();
      if (id != null) {
        idsList.add(id);
      }
    }// For each ends

    return idsList;
  }

  /**
   * Collects channel IDs in result order, skipping results without one; the list is empty, not
   * null, when none match.
   */
  public static ArrayList<String> concatenateChannelListIDs(List<SearchResult> searchResults) {
    ArrayList<String> idsList = new ArrayList<>();

    for (SearchResult singleSearchResult : searchResults) {

      String id = singleSearchResult.getId().getChannelId();
      if (id != null) {
        idsList.add(id);
      }
    }// For each ends

    return idsList;
  }
}
