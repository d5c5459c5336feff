// Stand-in for Play Core's AppUpdateInfo: 1 no update available, 2 an update is available.
package update;

public final class UpdateInfo {
    public final int updateAvailability;

    public UpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }
}
