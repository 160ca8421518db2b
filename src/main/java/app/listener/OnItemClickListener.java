package app.listener;

/**
 * Click on a list item. onPhotoClick is the same event for implementers that spell it so.
 */
public interface OnItemClickListener<T> {
    default void onItemClick(T item, int position) {
        onPhotoClick(item, position);
    }

    default void onPhotoClick(T item, int position) {
    }
}
