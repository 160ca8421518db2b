// Stand-in for FaceUnity (not served by Maven here): face tracking state.
package types;

public enum TrackStatus {
}
