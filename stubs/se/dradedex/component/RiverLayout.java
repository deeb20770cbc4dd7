// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays components out left to right in lines, like text. A component's constraints, separated by
 * spaces: "br" starts a new line, "p" a new paragraph (a line after an empty gap), "tab" moves to
 * the next tab stop (tab stops line up across all lines), "hfill" widens the component to fill
 * the rest of its line, "vfill" makes its line take the rest of the height, "left", "center" and
 * "right" on a line's first component align that line, "vtop" puts the component at the top of
 * its line rather than in the middle.
 */
public class RiverLayout implements LayoutManager {

	private final int hgap;
	private final int vgap;
	private final Map<Component, String> constraints = new HashMap<>();

	public RiverLayout() {
		this(5, 5);
	}

	public RiverLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
		constraints.put(comp, name == null ? "" : name);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private boolean has(Component comp, String token) {
		return Arrays.asList(constraints.getOrDefault(comp, "").trim().split("\\s+")).contains(token);
	}

	private List<List<Component>> lines(Container parent) {
		List<List<Component>> lines = new ArrayList<>();
		for (Component c : parent.getComponents()) {
			if (!c.isVisible())
				continue;
			if (lines.isEmpty() || has(c, "br") || has(c, "p"))
				lines.add(new ArrayList<>());
			lines.get(lines.size() - 1).add(c);
		}
		return lines;
	}

	/** The x of each tab stop: column j is as wide as the widest segment j followed by a tab. */
	private int[] tabStops(List<List<Component>> lines) {
		List<Integer> widths = new ArrayList<>();
		for (List<Component> line : lines) {
			int seg = 0, w = 0;
			for (int i = 0; i < line.size(); i++) {
				Component c = line.get(i);
				if (i > 0 && has(c, "tab")) {
					while (widths.size() <= seg)
						widths.add(0);
					widths.set(seg, Math.max(widths.get(seg), w));
					seg++;
					w = 0;
				}
				w += (w > 0 ? hgap : 0) + c.getPreferredSize().width;
			}
		}
		int[] stops = new int[widths.size() + 1];
		for (int j = 0; j < widths.size(); j++)
			stops[j + 1] = stops[j] + widths.get(j) + hgap;
		return stops;
	}

	/** The x of each component of a line, at its preferred width; the last entry is the line's width. */
	private int[] positions(List<Component> line, int[] stops) {
		int[] x = new int[line.size() + 1];
		int seg = 0, end = 0;
		for (int i = 0; i < line.size(); i++) {
			Component c = line.get(i);
			int start = i == 0 ? 0 : end + hgap;
			if (i > 0 && has(c, "tab"))
				start = Math.max(start, stops[Math.min(++seg, stops.length - 1)]);
			x[i] = start;
			end = start + c.getPreferredSize().width;
		}
		x[line.size()] = end;
		return x;
	}

	private int lineHeight(List<Component> line) {
		int h = 0;
		for (Component c : line)
			h = Math.max(h, c.getPreferredSize().height);
		return h;
	}

	private int gapBefore(List<List<Component>> lines, int i) {
		return i == 0 ? 0 : has(lines.get(i).get(0), "p") ? 3 * vgap : vgap;
	}

	public Dimension preferredLayoutSize(Container parent) {
		List<List<Component>> lines = lines(parent);
		int[] stops = tabStops(lines);
		int w = 0, h = 0;
		for (int i = 0; i < lines.size(); i++) {
			w = Math.max(w, positions(lines.get(i), stops)[lines.get(i).size()]);
			h += gapBefore(lines, i) + lineHeight(lines.get(i));
		}
		Insets in = parent.getInsets();
		return new Dimension(w + in.left + in.right + 2 * hgap, h + in.top + in.bottom + 2 * vgap);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		List<List<Component>> lines = lines(parent);
		int[] stops = tabStops(lines);
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right - 2 * hgap;
		int spareHeight = parent.getHeight() - preferredLayoutSize(parent).height;
		int vfillLines = 0;
		for (List<Component> line : lines)
			if (line.stream().anyMatch(c -> has(c, "vfill")))
				vfillLines++;
		int y = in.top + vgap;
		for (int i = 0; i < lines.size(); i++) {
			List<Component> line = lines.get(i);
			int[] x = positions(line, stops);
			int[] w = new int[line.size()];
			int fills = 0;
			for (int j = 0; j < line.size(); j++) {
				w[j] = line.get(j).getPreferredSize().width;
				if (has(line.get(j), "hfill"))
					fills++;
			}
			int spare = Math.max(0, width - x[line.size()]);
			int offset = 0;
			if (fills > 0) {
				// the spare width goes to the hfill components; those after them move right
				int shift = 0;
				for (int j = 0; j < line.size(); j++) {
					x[j] += shift;
					if (has(line.get(j), "hfill")) {
						w[j] += spare / fills;
						shift += spare / fills;
					}
				}
			} else if (has(line.get(0), "center")) {
				offset = spare / 2;
			} else if (has(line.get(0), "right")) {
				offset = spare;
			}
			y += gapBefore(lines, i);
			int lineHeight = lineHeight(line);
			if (spareHeight > 0 && line.stream().anyMatch(c -> has(c, "vfill")))
				lineHeight += spareHeight / vfillLines;
			for (int j = 0; j < line.size(); j++) {
				Component c = line.get(j);
				int h = has(c, "vfill") ? lineHeight : c.getPreferredSize().height;
				int top = has(c, "vtop") ? y : y + (lineHeight - h) / 2;
				c.setBounds(in.left + hgap + offset + x[j], top, w[j], h);
			}
			y += lineHeight;
		}
	}
}
