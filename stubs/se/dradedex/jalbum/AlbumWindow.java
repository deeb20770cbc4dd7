// Stand-in for the host program's window: written from the skin's calls and what it needs to
// start and make an album, no more.
package se.dradedex.jalbum;

import java.awt.BorderLayout;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import se.dradedex.jalbum.event.JAlbumAdapter;
import se.dradedex.jalbum.event.JAlbumEvent;
import se.dradedex.util.BeanBinderException;
import se.dradedex.util.Item;

/** The host window: a style combo, the skin's settings panel and a "Make album" button. */
public class AlbumWindow extends JFrame {

	private final AlbumBean engine;
	private final List<JAlbumAdapter> listeners = new ArrayList<>();
	private final JComboBox<String> styles = new JComboBox<>();
	private JComponent skinUI;

	public AlbumWindow(AlbumBean engine) {
		super("Album maker (host stand-in)");
		this.engine = engine;
		engine.setWindow(this);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		String[] names = new File(engine.getSkinDirectory(), "styles").list((d, n) -> n.endsWith(".css"));
		Arrays.sort(names);
		for (String name : names)
			styles.addItem(name);
		styles.setSelectedItem(engine.getStyle());
		styles.addActionListener(e -> {
			engine.setStyle((String) styles.getSelectedItem());
			fire(JAlbumAdapter::styleChanged);
		});
		JPanel top = new JPanel();
		top.add(new JLabel("Style"));
		top.add(styles);
		JButton make = new JButton("Make album");
		make.addActionListener(e -> makeAlbum());
		add(top, BorderLayout.NORTH);
		add(make, BorderLayout.SOUTH);
	}

	/** args[0]: the album folder; args[1]: the output folder, by default the album folder. */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Usage: AlbumWindow ALBUM_FOLDER [OUTPUT_FOLDER]");
			System.exit(2);
		}
		File album = new File(args[0]);
		AlbumBean engine = new AlbumBean(album, args.length > 1 ? new File(args[1]) : album, new File(System.getProperty("user.dir")));
		SwingUtilities.invokeAndWait(() -> start(engine));
	}

	/** Creates the window, runs the skin's onload.bsh, shows the window and tells the skin. */
	public static AlbumWindow start(AlbumBean engine) {
		AlbumWindow window = new AlbumWindow(engine);
		try {
			engine.source(new File(engine.getSkinDirectory(), "onload.bsh"), Map.of("engine", engine, "window", window));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		window.setVisible(true);
		window.fire(JAlbumAdapter::skinUIDisplayed);
		return window;
	}

	public void setSkinUI(JComponent ui) {
		if (skinUI != null)
			remove(skinUI);
		skinUI = ui;
		add(ui, BorderLayout.CENTER);
	}

	public JComponent getSkinUI() {
		return skinUI;
	}

	public void addJAlbumListener(JAlbumAdapter listener) {
		listeners.add(listener);
	}

	public void removeJAlbumListener(JAlbumAdapter listener) {
		listeners.remove(listener);
	}

	public List<JAlbumAdapter> getJAlbumListeners() {
		return new ArrayList<>(listeners);
	}

	private void fire(BiConsumer<JAlbumAdapter, JAlbumEvent> event) {
		for (JAlbumAdapter listener : getJAlbumListeners())
			event.accept(listener, new JAlbumEvent(this));
	}

	/** The "Make album" button. */
	public void makeAlbum() {
		fire(JAlbumAdapter::albumCreationStarted);
		try {
			ui2Engine();
			engine.makeAlbum();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fire(JAlbumAdapter::albumCreationFinished);
	}

	/** Copies each field of the skin UI into the engine's skin variables under its name. */
	public void ui2Engine() throws BeanBinderException {
		if (skinUI == null)
			return;
		for (Field f : skinUI.getClass().getDeclaredFields()) {
			try {
				f.setAccessible(true);
				Object c = f.get(skinUI), value;
				if (c instanceof JTextComponent)
					value = ((JTextComponent) c).getText();
				else if (c instanceof JCheckBox)
					value = ((JCheckBox) c).isSelected();
				else if (c instanceof JComboBox)
					value = ((JComboBox<?>) c).getSelectedItem() instanceof Item
							? ((Item) ((JComboBox<?>) c).getSelectedItem()).getValue() : ((JComboBox<?>) c).getSelectedItem();
				else if (c instanceof JSlider)
					value = ((JSlider) c).getValue();
				else
					continue;
				engine.getSkinVariables().put(f.getName(), value);
			} catch (ReflectiveOperationException | RuntimeException e) {
				throw new BeanBinderException("Can't read " + f.getName(), e);
			}
		}
	}
}
