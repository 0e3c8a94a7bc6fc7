/** A layout item (type 6) with no fields beyond the base ones: the first child of a SelectableTextItem's owner. */
public final class ItemEntry extends BaseItem {
    public ItemEntry(UiLayout layout) {
        super(layout);
        this.type = 6;
    }
}
