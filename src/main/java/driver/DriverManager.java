package driver;

import com.dorlenia.quelian.entity.CateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The driving game's state on the device: the car catalogue (index = type, index 0 the empty slot)
 * and the user's board (one car per slot, level 0 = empty). The board travels to the server as a
 * key of the slots' levels.
 */
public class DriverManager {
    private static DriverManager instance;
    private final List<CateEntity> categories = new ArrayList<>();
    private final List<CateEntity> drivers = new ArrayList<>();

    public static DriverManager getInstance() {
        if (instance == null) {
            instance = new DriverManager();
        }
        return instance;
    }

    public void setCategories(List<CateEntity> list) {
        categories.clear();
        if (list != null) categories.addAll(list);
    }

    public void setDrivers(List<CateEntity> list) {
        drivers.clear();
        if (list != null) drivers.addAll(list);
    }

    public List<CateEntity> getDrivers() {
        return drivers;
    }

    public int getDriverCount() {
        return categories.size();
    }

    public String getDriverName(int type) {
        return type < categories.size() ? categories.get(type).getName() : "";
    }

    public int getDriverLevel(int type) {
        return type < categories.size() ? categories.get(type).getLevel() : 0;
    }

    public String getDriverUrl(int type) {
        return type < categories.size() ? categories.get(type).getUrl() : null;
    }

    public boolean hasEmptySlot(int type) {
        for (CateEntity car : drivers) {
            if (car.getLevel() == 0) return true;
        }
        return false;
    }

    /** The board as the server reads it: the slots' levels joined by commas. */
    public String getDriverKey() {
        StringBuilder key = new StringBuilder();
        for (CateEntity car : drivers) {
            if (key.length() > 0) key.append(',');
            key.append(car.getLevel());
        }
        return key.toString();
    }

    /**
     * Moves the car in slot from onto slot to: into an empty slot it moves, onto a car of its level
     * both become one car of the next level. False when neither applies.
     */
    public boolean move(int from, int to) {
        CateEntity car = drivers.get(from);
        CateEntity target = drivers.get(to);
        CateEntity empty = byLevel(0);
        CateEntity next = byLevel(car.getLevel() + 1);
        if (from == to || car.getLevel() == 0 || empty == null) return false;
        if (target.getLevel() == 0) {
            drivers.set(to, car);
        } else if (target.getLevel() == car.getLevel() && next != null) {
            drivers.set(to, next);
        } else {
            return false;
        }
        drivers.set(from, empty);
        return true;
    }

    private CateEntity byLevel(int level) {
        for (CateEntity car : categories) {
            if (car.getLevel() == level) return car;
        }
        return null;
    }

    public void clear() {
        categories.clear();
        drivers.clear();
    }
}
