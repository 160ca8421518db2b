package ui.drag;

/**
 * A cell of the driver game grid.
 */
public class GameItem {
}
