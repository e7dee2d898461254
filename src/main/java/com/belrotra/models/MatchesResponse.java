/*
 * Wraps a mutable list of MatchInfo records in a single public field.
 */
package com.belrotra.models;

import java.util.ArrayList;

public class MatchesResponse {
    public ArrayList<MatchInfo> matchInfos;
}
