// End-to-end: the built plug-in in a real CraftBukkit 1.8.8 server, driven by its console and a real player.
const { test, before, after } = require('node:test');
const assert = require('node:assert');
const { spawn } = require('node:child_process');
const fs = require('node:fs');
const os = require('node:os');
const path = require('node:path');
const mc = require('minecraft-protocol');

const port = 25599;
const target = path.join(__dirname, '..', 'target');
let dir, server, out = '', client, pos;
const chat = [], blocks = [], falling = [], particles = [];

function waitFor(check, ms = 15000) {
	const end = Date.now() + ms;
	return new Promise((resolve, reject) => {
		const poll = () => check() ? resolve() : Date.now() > end ? reject(new Error('timed out: ' + check)) : setTimeout(poll, 50);
		poll();
	});
}
const console_ = (line, answer) => { server.stdin.write(line + '\n'); return waitFor(() => out.includes(answer)); };
const say = (message, answer) => { chat.length = 0; client.write('chat', { message }); return waitFor(() => chat.some(m => m.includes(answer))); };
const sleep = ms => new Promise(r => setTimeout(r, ms));

before(async () => {
	dir = fs.mkdtempSync(path.join(os.tmpdir(), 'sb-'));
	fs.mkdirSync(path.join(dir, 'plugins'));
	fs.copyFileSync(path.join(target, 'springbrunnen-1.0.jar'), path.join(dir, 'plugins', 'springbrunnen.jar'));
	fs.writeFileSync(path.join(dir, 'eula.txt'), 'eula=true\n');
	fs.writeFileSync(path.join(dir, 'server.properties'), `online-mode=false\nserver-ip=127.0.0.1\nserver-port=${port}\nlevel-type=FLAT\n`);
	server = spawn('java', ['-cp', path.join(target, 'dependency', 'craftbukkit-1.8.8-R.jar'), 'org.bukkit.craftbukkit.Main', 'nogui'], { cwd: dir });
	server.stdout.on('data', d => out += d);
	await waitFor(() => out.includes('Done ('), 180000);
});

after(async () => {
	client?.end();
	server.stdin.write('stop\n');
	await Promise.race([new Promise(r => server.on('exit', r)), sleep(30000).then(() => server.kill('SIGKILL'))]);
	fs.rmSync(dir, { recursive: true, force: true });
});

test('the plug-in is enabled and answers the console', async () => {
	await console_('sb', 'Dies kannst du nur als Spieler!');
});

test('a player without the permission is refused', async () => {
	client = mc.createClient({ host: '127.0.0.1', port, username: 'Tester', version: '1.8.8', auth: 'offline' });
	client.on('chat', p => chat.push(p.message));
	client.on('position', p => pos = p);
	client.on('block_change', p => blocks.push(p));
	client.on('spawn_entity', p => p.type === 70 && falling.push(p));
	client.on('world_particles', p => p.particleId === 13 && particles.push(p));
	await waitFor(() => pos);
	await say('/sb', 'Keine Rechte!');
	await console_('op Tester', 'Opped Tester');
});

test('help, wrong and too many arguments, nothing to remove', async () => {
	await say('/sb', 'Springbrunnen Befehle');
	await say('/sb foo', '/sb create/remove');
	await say('/sb a b c', 'Zu viele Argumente!');
	await say('/sb remove name', 'Es konnte kein brunnen gefunden werden!');
	await say('/sb remove', 'Es konnte kein brunnen gefunden werden!');
});

test('a fountain throws blocks that burst into particles as they land', async () => {
	await say('/sb create', 'Brunnen erstellt!');
	await waitFor(() => blocks.some(b => b.type >> 4 === 154 && b.location.y === Math.floor(pos.y) - 1
		&& b.location.x === Math.floor(pos.x) && b.location.z === Math.floor(pos.z)));
	await waitFor(() => falling.length > 0 && particles.length > 0);
	// sand that falls by itself lands as usual
	server.stdin.write(`setblock ${Math.floor(pos.x) + 8} ${Math.floor(pos.y) + 3} ${Math.floor(pos.z)} sand\n`);
	await waitFor(() => blocks.some(b => b.type >> 4 === 12 && b.location.y === Math.floor(pos.y) && b.location.x === Math.floor(pos.x) + 8));
});

test('removing the fountain stops it', async () => {
	await say('/sb remove', 'Brunnen entfernt!');
	await sleep(500);
	falling.length = 0;
	await sleep(1000);
	assert.strictEqual(falling.length, 0);
});

test('remove does not reach a fountain in another world', async () => {
	await say('/sb create', 'Brunnen erstellt!');
	let respawned = false;
	client.once('respawn', () => respawned = true);
	server.stdin.write(`setblock ${Math.floor(pos.x)} ${Math.floor(pos.y)} ${Math.floor(pos.z) - 8} end_portal\n`);
	client.write('position', { ...pos, onGround: true });
	await waitFor(() => (client.write('position', { ...pos, z: pos.z - 8, onGround: true }), respawned));
	await say('/sb remove', 'Es konnte kein brunnen gefunden werden!');
});
