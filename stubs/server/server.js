// Stand-in for the app's servers: remote config (GET /fetch/8), ICE servers and room pairing (GET /room), socket.io signalling.
const fs = require('fs');
const http = require('http');
const path = require('path');
const { Server } = require('socket.io');

const configPath = process.env.CONFIG || path.join(__dirname, 'config.json');
let lastUserId = 0;
let lastRoomId = 0;
let waitingRoom = null;

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const config = fs.readFileSync(configPath, 'utf8');
  if (req.method === 'GET' && url.pathname === '/fetch/8') {
    send(res, 200, config);
  } else if (req.method === 'GET' && url.pathname === '/room') {
    let room = waitingRoom;
    waitingRoom = room ? null : (room = 'room' + ++lastRoomId);
    send(res, 200, JSON.stringify({
      Status: 'success', UserId: ++lastUserId, RoomId: room, iceServerList: JSON.parse(config).iceServers,
    }));
  } else {
    send(res, 404, JSON.stringify({ Status: 'not found' }));
  }
});

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(body);
}

// A user who says "bye" or disconnects has left the room: the other is told, the waiting room dropped.
function hangUp(socket, room) {
  socket.to(room).emit('bye', room);
  if (room === waitingRoom) waitingRoom = null;
}

const io = new Server(server);
io.on('connection', (socket) => {
  socket.on('create or join', (room) => {
    const members = io.sockets.adapter.rooms.get(room);
    const count = members ? members.size : 0;
    if (count === 0) {
      socket.join(room);
      socket.emit('created', room);
    } else if (count === 1) {
      socket.to(room).emit('join', room);
      socket.join(room);
      socket.emit('joined', room);
    } else {
      socket.emit('full', room);
    }
  });
  socket.on('message', (room, message) => socket.to(room).emit('message', message));
  socket.on('bye', (room) => {
    hangUp(socket, room);
    socket.leave(room);
  });
  socket.on('disconnecting', () => socket.rooms.forEach((room) => hangUp(socket, room)));
});

server.listen(Number(process.env.PORT || 0), () => console.log(`listening on ${server.address().port}`));
