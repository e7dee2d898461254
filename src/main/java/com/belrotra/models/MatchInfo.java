/*
 * Public-field record for one match: five int codes, eight team, date, bet and score strings, and
 * one boolean flag.
 */
package com.belrotra.models;

public class MatchInfo {
    public int sport_id, sport_type, sport_gem, locked, sport_status;
    public String sport_team0_name, sport_team1_name, sport_date, sport_time;
    public String sport_bet_rate, sport_bet_type, sport_team0_score, sport_team1_score;
    public boolean status;
}
