package caltetec.android.main;

public class MMO2Player {
}
