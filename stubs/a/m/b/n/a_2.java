// Stand-in for a support-library type under its shrunk name, which no registry serves; nothing calls a member of it.
package a.m.b.n;

public interface a_2 {
}
