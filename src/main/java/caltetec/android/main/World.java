package caltetec.android.main;

public class World {
}
