/*
 * Event carrying the two teams' goal values as strings.
 */
package app.data;

public final class ScoredEvent extends Event {
    public String teamAGoals;
    public String teamBGoals;

    public static final int DEFAULT_FLAG = 0;
}
