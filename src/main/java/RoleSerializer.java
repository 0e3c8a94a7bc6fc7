/**
 * Reads roles from a reply: a byte count, then for each role int id, String name, byte class,
 * byte gender, byte country, short level, String note, boolean mustRename and String look (the
 * code of its layer). The creation templates come the same way, class by class, gender 0 first.
 */
public final class RoleSerializer {
    private DetailView[] roles;
    private DetailView[] slots;

    public final void readSlots(DataReader in) {
        this.slots = read(in);
    }

    public final DetailView[] getSlots() {
        return this.slots;
    }

    public final void readRoles(DataReader in) {
        this.roles = read(in);
    }

    public final DetailView[] getRoles() {
        return this.roles;
    }

    private static DetailView[] read(DataReader in) {
        DetailView[] views = new DetailView[in.readByte()];
        for (int i = 0; i < views.length; ++i) {
            DetailView view = new DetailView();
            view.id = in.readInt();
            view.name = in.readString();
            view.job = in.readByte();
            view.gender = in.readByte();
            view.country = in.readByte();
            view.level = in.readShort();
            view.note = in.readString();
            view.mustRename = in.readByte() != 0;
            view.setLook(in.readString());
            views[i] = view;
        }
        return views;
    }
}
