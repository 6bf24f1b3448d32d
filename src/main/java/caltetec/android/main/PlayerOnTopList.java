package caltetec.android.main;

public class PlayerOnTopList {
}
