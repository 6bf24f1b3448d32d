package caltetec.android.main;

public class WorldMapData {
}
