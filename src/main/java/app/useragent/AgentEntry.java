package app.useragent;

/**
 * One name/version pair of the user-agent string.
 */
public final class AgentEntry {

    private final String name;
    private final String version;

    private AgentEntry(String name, String version) {
        if (name == null) throw new NullPointerException("Null name");
        if (version == null) throw new NullPointerException("Null version");
        this.name = name;
        this.version = version;
    }

    public static AgentEntry create(String name, String version) {
        return new AgentEntry(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Entries with the same name and version are equal, so a set holds each pair once.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AgentEntry)) return false;
        AgentEntry other = (AgentEntry) o;
        return name.equals(other.name) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 1000003 ^ version.hashCode();
    }
}
