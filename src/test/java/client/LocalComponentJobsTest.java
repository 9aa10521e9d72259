/*
 * Exercises one ClientManager node without a gateway, using jars built by ComponentJars. The tests
 * cover loading and recording jars, rejecting manifests that lack an entry, picking a version when
 * creating an instance, and swapping live instances either immediately or after a commit. They
 * also cover enabling, disabling and removing versions, and unknown names. Each test uses its own
 * component name, so versions loaded by one test never decide another test's result.
 */
package client;

import static org.junit.jupiter.api.Assertions.*;

import client.ComponentJars.Counter;
import client.ComponentJars.CounterWrapper;

import data.PersistedComponent;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lac.cnclib.net.NodeConnection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalComponentJobsTest {

	@TempDir
	Path dir;

	/**
	 * The name is mapped to CounterWrapper, so every instance created for it comes back wrapped in
	 * a CounterWrapper. The NodeConnection is created but never connected to a gateway.
	 */
	static ClientManager manager(String name) {
		return new ClientManager(Map.of(name, CounterWrapper.class), new NodeConnection(UUID.randomUUID()), UUID.randomUUID());
	}

	String jar(String name, String className, String version, String... omit) throws Exception {
		return ComponentJars.counter(dir, name, className, version, omit).toString();
	}

	@Test
	void loadNewJarLoadsAndRecordsTheJar() throws Throwable {
		ClientManager manager = manager("load");
		String jar = jar("load", "test.LoadV1", "1");
		manager.loadNewJar(jar, true);
		assertEquals("test.LoadV1", manager.getAdaptationManager().getClassLoaderManager().getClass("load").getName());
		PersistedComponent row = manager.getAdaptationManager().repository.getComponentByComponentClass("test.LoadV1");
		// The repository row keeps both the component name and the path the jar was loaded from.
		assertEquals(List.of("load", jar), List.of(row.componentName, row.jarPathname));
	}

	@Test
	void manifestLackingAnEntryIsMalformed() throws Throwable {
		ClientManager manager = manager("bad");
		// Each pass builds a jar lacking exactly one of the three manifest entries, and every pass
		// must fail with the same message.
		for (String entry : List.of("Component-Name", "Component-Class", "Component-Version")) {
			String jar = jar("bad", "test.BadV1", "1", entry);
			assertEquals("Manifest malformed!", assertThrows(Exception.class, () -> manager.loadNewJar(jar, true)).getMessage());
		}
		// None of the malformed jars registered anything, so the name "bad" still has no class.
		assertThrows(ClassNotFoundException.class, () -> manager.createComponentInstance("bad"));
	}

	@Test
	void createWrapsNewestEnabledVersionOrNamedClass() throws Throwable {
		ClientManager manager = manager("create");
		manager.loadNewJar(jar("create", "test.CreateV1", "1"), true);
		manager.loadNewJar(jar("create", "test.CreateV2", "2"), true);
		// With versions 1 and 2 both enabled, the call without a class name gives version 2.
		// Naming test.CreateV1 gives version 1.
		CounterWrapper newest = manager.createComponentInstance("create");
		CounterWrapper named = manager.createComponentInstance("create", "test.CreateV1");
		assertEquals(List.of("2", "1"), List.of(newest.getVersion(), named.getVersion()));
	}

	@Test
	void updateSwapsLiveInstancesCarryingState() throws Throwable {
		ClientManager manager = manager("update");
		manager.loadNewJar(jar("update", "test.UpdateV1", "1"), true);
		// first starts on V1, and the increment leaves its count at 1. second is created after V2
		// loads, so it starts on V2.
		Counter first = manager.createComponentInstance("update");
		first.increment();
		manager.loadNewJar(jar("update", "test.UpdateV2", "2"), true);
		Counter second = manager.createComponentInstance("update");
		manager.loadNewJar(jar("update", "test.UpdateV3", "3"), true);
		// Only instances of test.UpdateV1 are moved, which means first goes to V3 and second stays
		// on V2. The non-transactional update carries the state across, so the next increment on
		// first gives 2.
		manager.updateComponentInstances("update", "test.UpdateV1", false);
		assertEquals(List.of("3", "2"), List.of(first.getVersion(), second.getVersion()));
		assertEquals(2, first.increment());
		// Without a class name, every remaining instance is moved to the newest version, so second
		// now reaches V3.
		manager.updateComponentInstances("update", false);
		assertEquals("3", second.getVersion());
	}

	@Test
	void transactionalUpdateWaitsForCommit() throws Throwable {
		ClientManager manager = manager("commit");
		manager.loadNewJar(jar("commit", "test.CommitV1", "1"), true);
		CounterWrapper wrapper = manager.createComponentInstance("commit");
		wrapper.increment();
		manager.loadNewJar(jar("commit", "test.CommitV2", "2"), true);
		// A transactional update leaves the wrapper on version 1 and locked until the commit.
		// After the commit the wrapper is on version 2, unlocked, and still holds the count of 1.
		manager.updateComponentInstances("commit", true);
		assertEquals(List.of("1", true), List.of(wrapper.getVersion(), wrapper.locked()));
		manager.getAdaptationManager().getComponentManager().commitUpdateComponentInstances("commit");
		assertEquals(List.of("2", false), List.of(wrapper.getVersion(), wrapper.locked()));
		assertEquals(1, wrapper.getState());
	}

	@Test
	void failingInitializeOrGetStateLeavesTheWrapperUnlocked() {
		// A wrapper with no component instance throws a NullPointerException from initialize and
		// from getState. locked() must still be false afterwards, so the lock is released on
		// failure.
		CounterWrapper wrapper = new CounterWrapper();
		assertThrows(NullPointerException.class, () -> wrapper.initialize(1));
		assertFalse(wrapper.locked());
		assertThrows(NullPointerException.class, wrapper::getState);
		assertFalse(wrapper.locked());
	}

	@Test
	void enabledVersionsDecideNewInstances() throws Throwable {
		ClientManager manager = manager("enable");
		manager.loadNewJar(jar("enable", "test.EnableV1", "1"), true);
		// Version 2 is loaded disabled, so new instances keep using version 1 until
		// enableComponent with a null class enables it. Disabling test.EnableV2 by class then
		// falls back to version 1.
		manager.loadNewJar(jar("enable", "test.EnableV2", "2"), false);
		assertEquals("1", manager.createComponentInstance("enable").getVersion());
		manager.enableComponent("enable", null, true);
		assertEquals("2", manager.createComponentInstance("enable").getVersion());
		manager.enableComponent("enable", "test.EnableV2", false);
		assertEquals("1", manager.createComponentInstance("enable").getVersion());
	}

	@Test
	void removeDropsTheNamedOrOldestVersion() throws Throwable {
		ClientManager manager = manager("remove");
		manager.loadNewJar(jar("remove", "test.RemoveV1", "1"), true);
		manager.loadNewJar(jar("remove", "test.RemoveV2", "2"), true);
		// Without a class name, removeComponent drops the oldest version, V1. Removing V2 by class
		// then leaves no version at all.
		manager.removeComponent("remove");
		assertThrows(ClassNotFoundException.class, () -> manager.createComponentInstance("remove", "test.RemoveV1"));
		assertEquals("2", manager.createComponentInstance("remove").getVersion());
		manager.removeComponent("remove", "test.RemoveV2");
		assertThrows(ClassNotFoundException.class, () -> manager.createComponentInstance("remove"));
	}

	@Test
	void unknownOrUnusableNamesFail() throws Throwable {
		// Only "disabled" is mapped, so the "unmapped" jar loads but its instances cannot be
		// created. The "disabled" jar's only version is disabled. Enabling an unknown name throws,
		// while update and remove on unknown names return without throwing.
		ClientManager manager = manager("disabled");
		manager.loadNewJar(jar("unmapped", "test.UnmappedV1", "1"), true);
		manager.loadNewJar(jar("disabled", "test.DisabledV1", "1"), false);
		assertThrows(ClassNotFoundException.class, () -> manager.createComponentInstance("unmapped"));
		assertThrows(ClassNotFoundException.class, () -> manager.createComponentInstance("disabled"));
		assertThrows(ClassNotFoundException.class, () -> manager.enableComponent("unknown", true));
		assertThrows(ClassNotFoundException.class, () -> manager.enableComponent("unknown", "test.UnknownV1", true));
		manager.updateComponentInstances("unknown", false);
		manager.removeComponent("unknown");
		manager.removeComponent("disabled", "test.UnknownV1");
	}
}
