#!/usr/bin/env python3
"""Writes the two start maps and the placeholder sprites into src/main/assets (pure Python: zlib + struct).

m/<id>.m    map (Map.fromByte): names, 1 layer, cross bitmap, tiles, 1 palette image of 2 tiles, no buildings
m/<id>.n    map NPCs (NPC.loadNPC(dis, 3, true)), missions inline (Mission.fromBytes(dis, false))
m/<n>.png   palette image <n> of the maps: tile 0 ground, tile 1 wall, 24x24 each
ani/<id>.spr, ani/<id>.fr, ani/<id>.png   sprites (GameSprite.fromBytes), fragment tables, images
Player sprites (man/woman, world/battle, every weapon type) share a body fragment 5000 and a head
fragment 6000; the images are picked by sex, race and hair (GameSprite.createSpriteByID).
Run from anywhere: python3 tools/mkassets.py
"""
import os, struct, zlib

A = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src/main/assets')


class W(bytearray):
	def b(self, *v): self.extend(struct.pack('>%db' % len(v), *v)); return self
	def h(self, *v): self.extend(struct.pack('>%dh' % len(v), *v)); return self
	def i(self, *v): self.extend(struct.pack('>%di' % len(v), *v)); return self
	def u(self, *v):
		for s in v:
			e = s.encode('utf-8'); self.extend(struct.pack('>H', len(e)) + e)
		return self


def save(path, data):
	path = os.path.join(A, path)
	os.makedirs(os.path.dirname(path), exist_ok=True)
	with open(path, 'wb') as f:
		f.write(bytes(data))


def png(w, h, color, color2=None):
	"""Solid RGB picture; with color2 the right half takes the second colour."""
	row = lambda: b'\0' + b''.join(bytes(color2 if color2 and x >= w // 2 else color) for x in range(w))
	chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
	return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
			+ chunk(b'IDAT', zlib.compress(row() * h, 9)) + chunk(b'IEND', b''))


# ---------------------------------------------------------------- maps
COLS, ROWS = 20, 30
VILLAGE, ROAD = 1001, 1002  # map ids; the world map takes 1-10 for its zones (WorldMapLayout.incomeMap)
COUNTRY = 11  # Map.COUNTRYMAP_START_ID: the template of zone 0 of a country's map (MainView loads every country's map from it)
FARM, HOME, SPRING = 120, 121, 122  # every farm's map (MainView.FARM_MAP_FILE), a home's (Map.HomeMapID), its hot spring's (Map.HotMapID)


def write_map(mid, name, image, inner, colors):
	blocked = {(x, y) for x in range(COLS) for y in range(ROWS) if x in (0, COLS - 1) or y in (0, ROWS - 1)} | inner
	bits = [0] * ((COLS * ROWS + 63) // 64)
	for x, y in blocked:
		k = COLS * y + x
		bits[k >> 6] |= 1 << (k & 63)
	d = W().u(name, '').b(1, COLS, ROWS, len(bits))
	for v in bits:
		d += struct.pack('>Q', v)
	d += bytes(1 if (x, y) in blocked else 0 for y in range(ROWS) for x in range(COLS))
	d.b(1, 2, 0x21, 24, 0).h(image).b(0, 0)  # 1 image of 2x1 tiles, height 24; no animated tiles, no buildings
	save('m/%d.m' % mid, d)
	save('m/%d.png' % image, png(48, 24, *colors))


def npc(nid, name, typ, gx, gy, icon, jumps=(), battles=(), shops=(), talk=('', ''), menu_mission='', missions=()):
	d = W().h(nid).u(name).b(typ, gx, gy, 2).h(icon).b(1, 1, 0, 1, 0, 0, 0, 0).u(menu_mission)  # face down, click
	d.b(len(jumps))
	for m, label, x, y in jumps:
		d.h(m).u(label).h(x, y, 0).b(0)
	for lst in (battles, shops):
		d.b(len(lst))
		for i, label in lst:
			d.h(i).u(label).h(0).b(0)
	d.u(talk[0], talk[1], '').b(len(missions))
	for m in missions:
		d += m
	return d


def mission_kill(mid, title, desc, monster, monster_name, count, npc_map, map_name, npc_name, npc_xy, target_xy, dialogs, target_map=None):
	d = W().h(mid).u(title, desc)
	for _ in range(3):
		d.b(0, 0).i(0).h(0)  # no prerequisites
	d.i(monster).u(monster_name).b(count, 0)
	for _ in range(2):
		d.i(0).u('').b(0, 0)
	for _ in range(4):
		d.i(0).u('').b(0)  # no item rewards
	d.h(50, 100, 0).u(*dialogs).b(0, 1, 0, 0)  # exp 50, money 100; accept menu, not repeatable
	tmap, tname = target_map or (npc_map, map_name)  # the target's map, unless the giver's
	d.h(npc_map).u(map_name, npc_name).b(*npc_xy).h(tmap).u(tname).b(*target_xy).b(0)
	d.h(npc_map).b(*npc_xy).h(-1, 0, 0).i(-1, -1, -1, -1, -1, -1)  # hand in at the giver; no binding, no sub step
	return d


def write_maps():
	write_map(VILLAGE, '新手村', 1, {(4, 14), (5, 14), (6, 14), (4, 15), (5, 15), (6, 15), (14, 8), (15, 8), (16, 8)},
			((86, 160, 70), (110, 110, 110)))
	write_map(ROAD, '村外小路', 2, {(7, 12), (8, 12), (12, 20), (12, 21)}, ((200, 180, 120), (100, 80, 60)))
	write_map(COUNTRY, '帝国领地', 2, {(5, 8), (6, 8), (13, 8), (14, 8)}, ((200, 180, 120), (100, 80, 60)))
	wolf = mission_kill(1, '清除野狼', '村外的野狼伤人，去打败3只野狼。', 5001, '野狼', 3, VILLAGE, '新手村', '村长', (10, 5), (14, 18),
			('', '野狼常来村里捣乱，你能帮忙打败3只吗？', '还没有打败3只野狼吗？', '辛苦了，这是给你的奖励。', '谢谢你的帮助。'))
	king = mission_kill(2, '讨伐狼王', '村外小路上的狼王带着狼群，去打败它。', 5002, '狼王', 1, VILLAGE, '新手村', '村卫', (16, 22), (12, 14),
			('', '狼王在村外小路上出没，你敢去打败它吗？', '狼王还在村外小路上。', '你打败了狼王，真了不起！', '村子安全多了。'), (ROAD, '村外小路'))
	n1 = [npc(101, '杂货商人', 0, 6, 5, 8001, shops=[(1, '购买物品'), (33, '城市商店'), (23, '交易所')], talk=('交谈', '欢迎光临，看看需要些什么。')),
		npc(102, '村长', 0, 10, 5, 8002, menu_mission='任务', missions=[wolf], talk=('交谈', '村外有野狼出没，出门要小心。')),
		npc(103, '野狼', 1, 14, 18, 5001, battles=[(1, '战斗')]),
		npc(104, '传送员', 0, 10, 27, 8003, jumps=[(ROAD, '前往村外小路', 10, 3)]),
		npc(105, '帐号管理员', 0, 13, 9, 8274, talk=('交谈', '要调整设置或管理帐号吗？')),  # icon 8274: talking opens the settings
		npc(106, '宣传使者', 0, 11, 15, 8270, talk=('交谈', '把游戏分享给朋友，还有奖励可拿。')),  # icon 8270: talking shares (reward)
		npc(107, '村卫', 0, 16, 22, 8002, shops=[(21, '设为复活点')], menu_mission='任务', missions=[king]),  # shop 21, the rebirth point: a city (World.isInCity)
		npc(108, '赛事官', 0, 4, 19, 5490, jumps=[(ROAD, '前往比赛场地', 10, 8)], talk=('比赛', '每日比赛在村外小路举行，报名和规则都在这里。'))]  # sprite 5490: its second choice is the match (TableView)
	n2 = [npc(201, '传送员', 0, 10, 2, 8003, jumps=[(VILLAGE, '返回新手村', 10, 26)]),
		npc(202, '野狼', 1, 8, 16, 5001, battles=[(1, '战斗')]),
		npc(203, '狼王', 1, 12, 14, 5001, battles=[(3, '战斗')])]  # mission 2's target: the pack of group 3
	n3 = [npc(301, '传送员', 0, 10, 26, 8003, jumps=[(VILLAGE, '返回新手村', 10, 26)])]
	write_map(FARM, '农园', 1, set(), ((86, 160, 70), (110, 110, 110)))
	write_map(HOME, '住宅', 2, set(), ((200, 180, 120), (100, 80, 60)))
	write_map(SPRING, '温泉', 2, set(), ((200, 180, 120), (100, 80, 60)))
	back = npc(1, '传送员', 0, 10, 27, 8003, jumps=[(VILLAGE, '返回新手村', 10, 26)])
	# farm NPCs 81-84: the farm's building places 0-3 (FarmBuilding.FARM_BUILDING_MAP_START_ID + 1 + place); MainView asks for their crops
	nf = [npc(81 + i, '农地%d' % (i + 1), 0, 5 + 9 * (i % 2), 10 + 8 * (i // 2), 8280) for i in range(4)]
	nf += [npc(90, '农园管家', 0, 10, 5, 8001, shops=[(3999, '农园商店'), (154, '农园仓库')], talk=('交谈', '农园的产出可以存进仓库或卖给商店。')), back]
	nh = [npc(2, '管家', 0, 7, 8, 8001, shops=[(235, '住宅仓库')]), npc(3, '泉水守护人', 0, 13, 8, 8002, shops=[(233, '泡温泉')]), back]
	for mid, lst in ((VILLAGE, n1), (ROAD, n2), (COUNTRY, n3), (FARM, nf), (HOME, nh), (SPRING, [back])):
		save('m/%d.n' % mid, W().h(len(lst)) + b''.join(lst))


# ---------------------------------------------------------------- sprites
def spr(files, frame, anims):
	"""files: (file id, fragment name); frame: (file id, x, y) pieces, drawn again 1 px higher as frame 1."""
	d = W().b(len(files))
	for f, name in files:
		d.b(f).h(name)
	d.b(2)
	for bob in (0, -1):
		d.b(len(frame))
		for f, x, y in frame:
			d.b(f, 0, x, y + bob)
	d.b(len(anims))
	for a in anims:
		d.b(2, a, 1, 0, 3, 1, 3)  # action a, check frame 1, frames 0 and 1 for 3 ticks each
	return d.b(0)


def part(name, w, h, images):
	"""Fragment table ani/<name>.fr with one piece of w x h, and the images {png id: colour}."""
	save('ani/%d.fr' % name, W().b(1, 0, 0, 0, w, h))
	for pid, c in images.items():
		save('ani/%d.png' % pid, png(w, h, c))


def write_sprites():
	man = [(40, 80, 200), (60, 120, 220), (30, 60, 150), (80, 100, 230)]
	woman = [(200, 60, 140), (230, 90, 170), (160, 40, 110), (240, 120, 190)]
	hair = [(30, 30, 30), (120, 70, 30), (220, 190, 60), (190, 50, 30)]
	# characters and NPCs are 50x90, the size NearbyPlayerView lays its two columns out for
	part(5000, 50, 64, {5000 + (s << 2) + r: (man, woman)[s][r] for s in (0, 1) for r in range(4)})
	part(6000, 30, 26, {6000 + ((((h << 1) + s) << 2) + r): hair[h] for h in range(4) for s in (0, 1) for r in range(4)})
	body = spr([(0, 5000), (1, 6000)], [(0, -25, -64), (1, -15, -90)], range(16))
	for t in [0] + list(range(12, 28)) + [36]:  # weapon types from GameSprite.getWeaponTypeByIcon
		for base in (200, 300, 500, 600):  # man/woman world, man/woman battle
			save('ani/%d.spr' % (base + t), body)
	for icon, pid, c in ((8280, 11006, (150, 100, 50)), (8001, 11001, (240, 200, 40)), (8002, 11002, (60, 190, 70)), (8003, 11003, (60, 220, 230)), (8274, 11004, (230, 120, 40)), (8270, 11005, (200, 90, 200)), (5490, 11007, (20, 120, 90))):
		part(pid, 50, 90, {pid: c})
		save('ani/%d.spr' % icon, spr([(0, pid)], [(0, -25, -90)], range(4)))
	part(13001, 50, 90, {13001: (200, 30, 30)})  # the wolf: an NPC on the map too
	save('ani/5001.spr', spr([(0, 13001)], [(0, -25, -90)], range(16)))
	part(13002, 20, 16, {13002: (235, 235, 220)})
	for base in (400, 700):  # pet 1 (pet types outside 1-100 fall back to it): world, battle
		save('ani/%d.spr' % (base + 1), spr([(0, 13002)], [(0, -10, -16)], range(16)))
	part(9001, 12, 8, {9001: (255, 255, 255)})
	save('ani/1.spr', spr([(0, 9001)], [(0, -6, -8)], range(5)))  # battle cursor: 0 cursor, 1 die, 2 bones, 3, 4


if __name__ == '__main__':
	write_maps()
	write_sprites()
